package app.view;

/**
 * Styleable attribute indices for CircleButton.
 */
public final class CircleButtonAttrs {
  /**
   * <p>This symbol is the offset where the cb_color
   * attribute's value can be found in the {@link #CircleButton} array.
   *
   */
  public static final int CircleButton_cb_color = 0;
  /**
   * <p>This symbol is the offset where the cb_pressedRingWidth
   * attribute's value can be found in the {@link #CircleButton} array.
   *
   */
  public static final int CircleButton_cb_pressedRingWidth = 1;
  /**
   * Attributes that can be used with a CircleButton.
   * <p>Includes the following attributes:</p>
   * <table>
   * <colgroup align="left" />
   * <colgroup align="left" />
   * <tr><th>Attribute</th><th>Description</th></tr>
   * <tr><td><code>{@link #CircleButton_cb_color app:cb_color}</code></td><td/></tr>
   * <tr><td><code>{@link #CircleButton_cb_pressedRingWidth app:cb_pressedRingWidth}</code></td><td/></tr>
   * </table>
   * @see #CircleButton_cb_color
   * @see #CircleButton_cb_pressedRingWidth
   */
  public static final int[] CircleButton = {
    0x7f0400c1, 0x7f0400c2
  };
}
