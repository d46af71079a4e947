/*
 * Field validator that passes only when the stored regular expression matches the whole text, not
 * just part of it; the empty flag is unused.
 */
package br.com.fentanix.ionvendas.util.inscricaoestadual;

import com.rengwuxian.materialedittext.validation.METValidator;

import java.util.regex.Pattern;

public class PatternValidator extends METValidator
{
    private Pattern pattern;

    public PatternValidator(String errorMessage, Pattern pattern)
    {
        super(errorMessage);
        this.pattern = pattern;
    }

    @Override
    public boolean isValid(CharSequence text, boolean isEmpty)
    {
        return pattern.matcher(text).matches();
    }
}
