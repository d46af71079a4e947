package br.com.fentanix.ionvendas.json.exclusion;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Deixa de fora da serialização do pedido as listas de opções que a tela carrega do banco
 * (filiais, tabelas de venda, transportadoras disponíveis), que não fazem parte do pedido em si.
 */
public class GsonExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getName().endsWith("Disponiveis");
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
