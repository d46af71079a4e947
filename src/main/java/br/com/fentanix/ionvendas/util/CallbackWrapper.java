package br.com.fentanix.ionvendas.util;

/**
 * Formatter that hands the keyword to {@link MaskUtil} and always yields the fixed target string.
 */
public final class CallbackWrapper implements MaskUtil.MaskFormatter
{
    public final String target;

    public CallbackWrapper(final String target)
    {
        this.target = target;
    }

    /**
     * Reports the keyword and target to MaskUtil, then ignores the keyword in the result.
     */
    @Override
    public final String formatPattern(final String keyword)
    {
        MaskUtil.onFormatPattern(target, keyword);
        return target;
    }
}
