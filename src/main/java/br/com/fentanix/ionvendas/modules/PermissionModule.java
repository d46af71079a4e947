package br.com.fentanix.ionvendas.modules;

/**
 * Módulos de permissão do usuário. O nome diz o tipo da permissão e o módulo
 * (RECURSOS_CLIENTES: recursos do módulo de clientes); o id é o módulo gravado nas permissões do
 * usuário. Os ids dos recursos seguem a centena dos seus códigos (clientes 1xx, pedidos 2xx, ...).
 */
public enum PermissionModule {
    RECURSOS_CLIENTES(1),
    RECURSOS_PEDIDOS(2),
    RECURSOS_CONSULTAS(3),
    RECURSOS_MENSAGENS(4),
    RECURSOS_ATIVIDADES(5),
    RECURSOS_STATUS(6),
    DADOS_TIPO_VENDA(7);

    private final Integer id;

    PermissionModule(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
