/*
 * Wraps libphonenumber with Brazil as the default region, either rendering a number as bare E.164
 * digits or telling whether it is a mobile number.
 */
package br.com.fentanix.ionvendas.util.inscricaoestadual;

import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneUtils
{
    public static String formatInternational(CharSequence rawNumber)
    {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phone;
        try
        {
            phone = phoneUtil.parse(rawNumber, "BR");
        } catch (NumberParseException shouldNotHappen) { throw new IonRuntimeException(shouldNotHappen); }
        
        String phoneNumber = phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164);
        // E.164 output starts with '+', e.g. "+55..." for a Brazilian number, so dropping the
        // first character leaves country code and digits.
        return phoneNumber.substring(1);
    }
    
    public static boolean isMobile(CharSequence rawNumber)
    {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phone;
        try{
            phone =  phoneUtil.parse(rawNumber, "BR");
        } catch (NumberParseException shouldNotHappen) { return false; }
        PhoneNumberUtil.PhoneNumberType type = phoneUtil.getNumberType(phone);
        // Numbers the library classes as FIXED_LINE_OR_MOBILE are rejected.
        return type == PhoneNumberUtil.PhoneNumberType.MOBILE;
    }
}
