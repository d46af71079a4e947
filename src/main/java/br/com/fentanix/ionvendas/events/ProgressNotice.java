/*
 * Carries progress details alongside the error message: a title, a text, a current value with its
 * maximum, and a display style chosen from the nested enum. All fields are final and set once in
 * the constructor.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ProgressNotice extends ErrorInfo {
    private final String title;
    private final String message;
    /**
     * The value is stored apart from the maximum; no ratio is computed here.
     */
    private final double progressValue;
    private final double progressMax;
    private final ProgressStyle style;

    /**
     * The progress and max arguments are not checked against each other, so a progress of 120 with
     * a max of 100 is kept as given.
     */
    public ProgressNotice(String errorMessage, String title, String message, double progress, double max, ProgressStyle style) {
        super(errorMessage);
        this.title = title;
        this.message = message;
        this.progressValue = progress;
        this.progressMax = max;
        this.style = style;
    }

    public double getProgressValue() {
        return progressValue;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public double getProgressMax() {
        return progressMax;
    }

    public ProgressStyle getStyle() {
        return style;
    }

    /**
     * The enum has two constants; the field holding one of them may also be null if a null is
     * passed in.
     */
    public enum ProgressStyle {
        PROGRESS, PROGRESSBAR;
    }
}
