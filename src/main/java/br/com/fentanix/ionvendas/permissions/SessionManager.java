package br.com.fentanix.ionvendas.permissions;

import br.com.fentanix.ionvendas.bll.UserBll;
import br.com.fentanix.ionvendas.dao.VendedorRepository;
import br.com.fentanix.ionvendas.entity.User;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import java.util.HashMap;

/**
 * Dados da sessão do usuário logado: o usuário, o vendedor (RCA) do banco atual e os contadores
 * da sessão. Usuário e vendedor são lidos do banco na primeira vez que são pedidos.
 */
public class SessionManager {

    public enum SessionKey {
        NUMERO_PEDIDO,
        CLIENTE_TEMPORARIO
    }

    private static SessionManager instance;

    private User user;
    private Vendedor vendedor;
    private boolean vendedorLoadFailed;
    private final HashMap<SessionKey, Object> values = new HashMap<>();

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null)
            instance = new SessionManager();

        return instance;
    }

    public synchronized User getCurrentUser() {
        if (user == null) {
            UserBll bll = new UserBll();
            try {
                user = bll.getUsuario();
            } finally {
                bll.dispose();
            }
        }
        return user;
    }

    public synchronized Vendedor getVendedor() {
        if (vendedor == null) {
            VendedorRepository dao = new VendedorRepository();
            vendedorLoadFailed = false;
            try {
                vendedor = dao.loadVendedor();
            } catch (Exception e) {
                vendedorLoadFailed = true;
                ErrorLogger.logException(e);
            } finally {
                dao.dispose();
            }
        }
        return vendedor;
    }

    /**
     * Lê novamente o usuário e o vendedor do banco atual.
     */
    public synchronized void loadSessionData() {
        user = null;
        vendedor = null;
        getCurrentUser();
        getVendedor();
    }

    /**
     * Inicia os contadores da sessão que ainda não têm valor. O número do próximo pedido parte do
     * próximo número do vendedor.
     */
    public synchronized void refreshSessionData() {
        if (!values.containsKey(SessionKey.NUMERO_PEDIDO)) {
            Vendedor v = getVendedor();
            Long proximo = v == null ? null : v.getProxnumped();
            if (v != null || !vendedorLoadFailed)
                values.put(SessionKey.NUMERO_PEDIDO, proximo == null ? 1 : proximo.intValue());
        }
        if (!values.containsKey(SessionKey.CLIENTE_TEMPORARIO))
            values.put(SessionKey.CLIENTE_TEMPORARIO, 1);
    }

    /**
     * Os parâmetros do usuário mudaram no servidor: relê o usuário quando a empresa é a atual.
     */
    public synchronized void refreshUserParameters(IonToken token, IonCompanyEntry company) {
        IonCompanyEntry current = TokenManager.getInstance().getCurrentCompany();
        if (company == null || current == null || current.getCompanyID() != company.getCompanyID())
            return;

        UserBll bll = new UserBll(token, company);
        try {
            user = bll.getUsuario();
        } finally {
            bll.dispose();
        }
    }

    public synchronized <T> T getValue(SessionKey key, Class<T> clazz) {
        if (!values.containsKey(key))
            refreshSessionData();
        if (!values.containsKey(key))
            throw new IllegalStateException("Não foi possível carregar o vendedor");

        return clazz.cast(values.get(key));
    }

    public synchronized void setValue(SessionKey key, Object value) {
        values.put(key, value);
    }

    /**
     * Descarta os dados da sessão (troca de empresa ou de usuário).
     */
    public synchronized void clear() {
        user = null;
        vendedor = null;
        values.clear();
    }
}
