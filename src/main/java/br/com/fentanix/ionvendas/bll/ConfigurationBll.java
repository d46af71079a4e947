package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ConfigurationDao;
import br.com.fentanix.ionvendas.entity.filter.ConfigSystemFilter;
import br.com.fentanix.ionvendas.entity.system.ConfigurationSystem;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttribute;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttributeBoolean;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttributeDouble;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttributeInteger;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttributeString;
import br.com.fentanix.ionvendas.settings.BooleanConfigItem;
import br.com.fentanix.ionvendas.settings.ConfigItem;
import br.com.fentanix.ionvendas.settings.DoubleConfigItem;
import br.com.fentanix.ionvendas.settings.IntegerConfigItem;
import br.com.fentanix.ionvendas.settings.StringConfigItem;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import java.util.List;

/**
 * Business layer for reading and writing system configuration through a ConfigurationDao.
 */
public class ConfigurationBll extends AbstractDisposable {

    ConfigurationDao configurationDao;

    public ConfigurationBll() {
        this.configurationDao = new ConfigurationDao();
    }

    /**
     * A DAO bound to token and region is built whenever at least one of them is non-null; only
     * both null gives the default DAO.
     */
    public ConfigurationBll(IonToken token, IonCompanyEntry regiao) {
        if(token == null && regiao == null)
            configurationDao = new ConfigurationDao();
        else
            configurationDao = new ConfigurationDao(token, regiao);
    }

    /**
     * Remove as configurações vinculadas ao nome informado.
     *
     * @param brokerName O nome cujas configurações serão removidas.
     */
    public void clearConfiguration(String brokerName) {
        // Deletes every setting stored under the given broker name.
        configurationDao.deleteConfig(brokerName);
    }

    /**
     * Salva uma configuração no sistema.
     *
     * @param configuration A configuração do sistema a ser salva.
     */
    public void saveConfiguration(ConfigurationSystem configuration) {
        configurationDao.insertConfig(configuration);
    }

    /**
     * Atualiza uma configuração para o broker e a regiao informados.
     *
     * @param brokerName    O nome do broker.
     * @param tenantName    O nome da regiao do sistema.
     * @param configuration O objeto de configuração do sistema a ser atualizado.
     */
    public void saveConfigurationFor(String brokerName, String tenantName, ConfigurationSystem configuration) {
        // Updates the stored configuration identified by broker and tenant name.
        configurationDao.updateConfig(brokerName, tenantName, configuration);
    }

    /**
     * Lista todas as configurações de acordo com o filtro.
     *
     * @param filterSet O conjunto de filtros para buscar as configurações.
     * @return Uma lista de configurações de acordo com o filtro.
     */
    public List<ConfigurationSystem> listConfigurations(ConfigSystemFilter filterSet) {
        return configurationDao.listConfigs(filterSet);
    }

    /**
     * Obtém o valor de um atributo de configuração de acordo com o seu tipo.
     *
     * @param configAttr O atributo de configuração.
     * @param brokerName O nome do broker do atributo.
     * @param <T>        O tipo genérico que pode ser Boolean, Integer, Double ou String.
     * @return O valor do atributo de configuração.
     */
    @SuppressWarnings("unchecked")
    public <T> T getConfigValue(ConfigItem<T> configAttr, String brokerName) {
        // The item's name is the lookup key; its default is returned when no stored value exists.
        String attributeName = configAttr.getName();

        // Dispatch is by item subclass; the unchecked casts rely on each subclass carrying the
        // matching T.
        if (configAttr instanceof BooleanConfigItem) {
            return (T) configurationDao.getBoolean(brokerName, attributeName, (Boolean) configAttr.getDefaultValue());
        } else if (configAttr instanceof IntegerConfigItem) {
            return (T) configurationDao.getInteger(brokerName, attributeName, (Integer) configAttr.getDefaultValue());
        } else if (configAttr instanceof DoubleConfigItem) {
            return (T) configurationDao.getDouble(brokerName, attributeName, (Double) configAttr.getDefaultValue());
        } else if (configAttr instanceof StringConfigItem) {
            return (T) configurationDao.getString(brokerName, attributeName, (String) configAttr.getDefaultValue());
        } else {
            // Any other ConfigItem subclass is rejected rather than read.
            throw new IonRuntimeException("The ConfigAttr  argument is invalid");
        }
    }

    /**
     * Carrega o valor de um atributo de configuração com base no seu nome e tipo.
     * O valor atual do atributo é usado como padrão caso a configuração não exista.
     *
     * @param attrName   Nome do atributo de configuração a ser carregado.
     * @param configAttr Atributo de configuração que será atualizado com o valor da configuração.
     * @param brokerName Nome do broker de onde o valor do atributo será carregado.
     */
    public void loadAttribute(String attrName, ConfigAttribute configAttr, String brokerName) {
        // Unlike getConfigValue, an unmatched attribute type is left untouched and no error is
        // thrown.
        if (configAttr instanceof ConfigAttributeBoolean) {
            ((ConfigAttributeBoolean) configAttr).setValue(
                    configurationDao.getBoolean(brokerName, attrName, ((ConfigAttributeBoolean) configAttr).getValue()));
        } else if (configAttr instanceof ConfigAttributeInteger) {
            ((ConfigAttributeInteger) configAttr).setValue(
                    configurationDao.getInteger(brokerName, attrName, ((ConfigAttributeInteger) configAttr).getValue()));
        } else if (configAttr instanceof ConfigAttributeDouble) {
            ((ConfigAttributeDouble) configAttr).setValue(
                    configurationDao.getDouble(brokerName, attrName, ((ConfigAttributeDouble) configAttr).getValue()));
        } else if (configAttr instanceof ConfigAttributeString) {
            ((ConfigAttributeString) configAttr).setValue(
                    configurationDao.getString(brokerName, attrName, ((ConfigAttributeString) configAttr).getValue()));
        }
    }

    /**
     * Libera os recursos associados à instância de ConfigurationBll.
     * Este método deve ser chamado para garantir a limpeza adequada dos recursos
     * antes de descartar a instância.
     */
    @Override
    public void dispose() {
        // Null check guards dispose since the field is package-visible and not final.
        if(configurationDao != null)
            configurationDao.dispose();
    }
}
