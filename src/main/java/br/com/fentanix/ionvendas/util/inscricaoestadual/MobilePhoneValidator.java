/*
 * Field validator that passes only when PhoneUtils classifies the text as a mobile number; the
 * empty flag is ignored.
 */
package br.com.fentanix.ionvendas.util.inscricaoestadual;

import com.rengwuxian.materialedittext.validation.METValidator;

public class MobilePhoneValidator extends METValidator
{
    public MobilePhoneValidator(String errorMessage)
    {
        super(errorMessage);
    }

    @Override
    public boolean isValid(CharSequence phoneNumber, boolean isEmpty)
    {
        return PhoneUtils.isMobile(phoneNumber);
    }
}
