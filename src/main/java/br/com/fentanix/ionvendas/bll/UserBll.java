/*
 * Reads and saves the current user through UserDao, and reads or writes typed user preferences
 * through a UserParamDao opened for each call. getUsuario also decrypts the user's license list,
 * using a key built from the user's own IDs, and attaches it to the returned object.
 * validarPermissao asks the dao to authenticate a module. importarBase resets user IDs only when
 * called from the developer preferences activity.
 */
package br.com.fentanix.ionvendas.bll;

import android.content.Context;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.UserDao;
import br.com.fentanix.ionvendas.dao.UserParamDao;
import br.com.fentanix.ionvendas.developer.DesenvolvedorPreferencesActivity;
import br.com.fentanix.ionvendas.entity.User;
import br.com.fentanix.ionvendas.entity.UserLicense;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.modules.ModuleBinding;
import br.com.fentanix.ionvendas.modules.NamedModule;
import br.com.fentanix.ionvendas.util.DesDecrypter;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import java.util.Arrays;
import java.util.List;

public class UserBll extends AbstractDisposable {

    private final UserDao dao;

    public UserBll() {
        dao = new UserDao();
    }

    /**
     * The dao is built with the given token and company entry; the no-argument constructor builds
     * it without them.
     */
    public UserBll(IonToken ionToken, IonCompanyEntry ionCompanyEntry) {
        dao = new UserDao(ionToken, ionCompanyEntry);
    }

    /**
     * Picks the getter by the requested class: Boolean, Integer, Double or String. Any other class
     * leaves the result null, and the cast to T is unchecked. Each call opens its own UserParamDao
     * and disposes it before returning.
     */
    public <T> T getPreferencia(String key, Class<T> clazz) {
        final UserParamDao paramDao = new UserParamDao();
        Object result = null;
        if (clazz == Boolean.class) {
            result = paramDao.getBooleanParam(key);
        } else if (clazz == Integer.class) {
            result = paramDao.getIntegerParam(key);
        } else if (clazz == Double.class) {
            result = paramDao.getDoubleParam(key);
        } else if (clazz == String.class) {
            result = paramDao.loadParam(key);
        }
        paramDao.dispose();
        return (T)result;
    }

    public User getUsuario() {
        final User user = dao.loadUser();
        if (user != null && !TextUtils.isEmpty(user.getLicensesCrypted())) {
            // Descriptografa as licencas, e associa no objeto, se possivel
            String licenseCode = String.valueOf(user.getUserID()) + user.getCompanyID() + user.getCustomerID();
            licenseCode = licenseCode.substring(0, 8);

            // A decryption or JSON parsing failure is logged, and the user is still returned, just
            // without licenses set.
            try {
                String licensesJson = DesDecrypter.decrypt(licenseCode, user.getLicensesCrypted());
                UserLicense[] userLicenses = GsonProvider.getGson().fromJson(licensesJson, UserLicense[].class);
                // Arrays.asList gives a fixed-size list backed by the array, so the licenses set
                // on the user cannot be added to or removed from.
                List<UserLicense> licenses = Arrays.asList(userLicenses);
                user.setLicenses(licenses);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
        return user;
    }

    public boolean validarPermissao(ModuleBinding binding, NamedModule namedModule) {
        return dao.authenticate(namedModule.getPrefix(), binding.module().getId(), namedModule.getName(), namedModule.isEnabled());
    }

    /**
     * A null value goes to setParam as a String. A value of any type other than String, Boolean,
     * Integer or Double writes nothing, though the param dao is still disposed.
     */
    public <T> void setPreferencia(String key, T value) {
        final UserParamDao paramDao = new UserParamDao();
        if (value instanceof String || value == null) {
            paramDao.setParam(key, (String)value);
        } else if (value instanceof Boolean) {
            paramDao.setBooleanParam(key, (Boolean)value);
        } else if (value instanceof Integer) {
            paramDao.setIntParam(key, (Integer)value);
        } else if (value instanceof Double) {
            paramDao.setDoubleParam(key, (Double)value);
        }
        paramDao.dispose();
    }

    @Override
    public void dispose() {
        dao.dispose();
    }

    public void salvarUsuario(final User user) {
        dao.updateUser(user);
    }

    public void importarBase(final Context context) {
        // Any other context, null included, throws before resetUserIds can run.
        if (!(context instanceof DesenvolvedorPreferencesActivity)) {
            throw new IonRuntimeException("Operação não permitida. Esta é uma função utilizada para a importação de base de dados feita pelas ferramentas do desenvolvedor apenas");
        }

        dao.resetUserIds();
    }
}
