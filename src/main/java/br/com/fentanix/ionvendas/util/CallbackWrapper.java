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
     * The keyword is not used: the fixed target mask is returned.
     */
    @Override
    public final String formatPattern(final String keyword)
    {
        return target;
    }
}
