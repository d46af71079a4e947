/*
 * Supplies Gson with a dedicated adapter for each entity class of this package that it lists, and
 * null for every other type. Gson calls create when it first needs a type and caches the adapter
 * it gets per Gson instance. The method compares the requested raw class by identity against a
 * fixed chain of classes. On a match it builds a fresh adapter bound to the Gson that asked. No
 * state is kept between calls, and any type not in the chain goes on to Gson's other factories.
 */
package br.com.fentanix.ionvendas.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Has no fields, so one instance can be registered on any number of GsonBuilder objects. Gson only
 * uses these adapters once the factory is added through registerTypeAdapterFactory.
 */
public final class StagFactory implements TypeAdapterFactory {

    /**
     * Returns the adapter for the exact raw class of type, or null. The unchecked warning comes
     * from casting each concretely typed adapter to TypeAdapter<T>. That cast is erased at
     * runtime, so a branch that paired a class with the wrong adapter would not fail here; it
     * would fail later, with a ClassCastException where the value read is used.
     */
    @SuppressWarnings("unchecked")
    public final <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        // Only the raw class is inspected. For TypeToken<List<Cliente>> the raw type is List,
        // nothing below matches and null is returned. Gson's collection handling then asks for
        // Cliente on its own, which reaches the Cliente branch, so these adapters never see type
        // arguments.
        final Class<? super T> rawType = type.getRawType();
         // Each check uses == on Class objects, not isAssignableFrom, so only the exact class
         // matches. A subclass of a listed entity, anonymous ones included, gets null here. The
         // classes are distinct and each branch returns at once, so the order of the checks only
         // changes how many comparisons run, not which adapter is picked.
         if (rawType == ProdutoEmbalagem.class) {
            return (TypeAdapter<T>) new ProdutoEmbalagem$TypeAdapter(gson);
        }
if (rawType == PedidoParcelaData.class) {
            return (TypeAdapter<T>) new PedidoParcelaData$TypeAdapter(gson);
        }
if (rawType == ClienteParamTrib.class) {
            return (TypeAdapter<T>) new ClienteParamTrib$TypeAdapter(gson);
        }
if (rawType == RangeEscalaCor.class) {
            return (TypeAdapter<T>) new RangeEscalaCor$TypeAdapter(gson);
        }
if (rawType == PedidoObservacao.class) {
            return (TypeAdapter<T>) new PedidoObservacao$TypeAdapter(gson);
        }
if (rawType == PlpagRestr.class) {
            return (TypeAdapter<T>) new PlpagRestr$TypeAdapter(gson);
        }
if (rawType == ClienteAlvara.class) {
            return (TypeAdapter<T>) new ClienteAlvara$TypeAdapter(gson);
        }
if (rawType == RamoAtividade.class) {
            return (TypeAdapter<T>) new RamoAtividade$TypeAdapter(gson);
        }
if (rawType == Regiao.class) {
            return (TypeAdapter<T>) new Regiao$TypeAdapter(gson);
        }
if (rawType == CampanhaBrinde.class) {
            return (TypeAdapter<T>) new CampanhaBrinde$TypeAdapter(gson);
        }
if (rawType == ClienteObservacao.class) {
            return (TypeAdapter<T>) new ClienteObservacao$TypeAdapter(gson);
        }
if (rawType == Cobranca.class) {
            return (TypeAdapter<T>) new Cobranca$TypeAdapter(gson);
        }
if (rawType == PedidoItemImpostos.class) {
            return (TypeAdapter<T>) new PedidoItemImpostos$TypeAdapter(gson);
        }
if (rawType == ClienteParamFrete.class) {
            return (TypeAdapter<T>) new ClienteParamFrete$TypeAdapter(gson);
        }
if (rawType == Praca.class) {
            return (TypeAdapter<T>) new Praca$TypeAdapter(gson);
        }
if (rawType == CampanhaGrupoAtivacao.class) {
            return (TypeAdapter<T>) new CampanhaGrupoAtivacao$TypeAdapter(gson);
        }
if (rawType == Plpag.class) {
            return (TypeAdapter<T>) new Plpag$TypeAdapter(gson);
        }
if (rawType == PoliticaFlexDetalhes.class) {
            return (TypeAdapter<T>) new PoliticaFlexDetalhes$TypeAdapter(gson);
        }
if (rawType == ProdutoParamComl.class) {
            return (TypeAdapter<T>) new ProdutoParamComl$TypeAdapter(gson);
        }
if (rawType == PoliticaDescontoFaixaValor.class) {
            return (TypeAdapter<T>) new PoliticaDescontoFaixaValor$TypeAdapter(gson);
        }
if (rawType == MotivoTroca.class) {
            return (TypeAdapter<T>) new MotivoTroca$TypeAdapter(gson);
        }
if (rawType == ClienteTitulo.class) {
            return (TypeAdapter<T>) new ClienteTitulo$TypeAdapter(gson);
        }
if (rawType == ClienteMix.class) {
            return (TypeAdapter<T>) new ClienteMix$TypeAdapter(gson);
        }
if (rawType == ProdutoValidade.class) {
            return (TypeAdapter<T>) new ProdutoValidade$TypeAdapter(gson);
        }
if (rawType == ProgressoFaixaFlex.class) {
            return (TypeAdapter<T>) new ProgressoFaixaFlex$TypeAdapter(gson);
        }
if (rawType == PoliticaMascara.class) {
            return (TypeAdapter<T>) new PoliticaMascara$TypeAdapter(gson);
        }
if (rawType == Promocao.class) {
            return (TypeAdapter<T>) new Promocao$TypeAdapter(gson);
        }
if (rawType == ProgressoGrupoFlex.class) {
            return (TypeAdapter<T>) new ProgressoGrupoFlex$TypeAdapter(gson);
        }
if (rawType == ItemDescontoEscalonado.class) {
            return (TypeAdapter<T>) new ItemDescontoEscalonado$TypeAdapter(gson);
        }
if (rawType == ProdutoCategoria.class) {
            return (TypeAdapter<T>) new ProdutoCategoria$TypeAdapter(gson);
        }
if (rawType == EstoqueUltEnt.class) {
            return (TypeAdapter<T>) new EstoqueUltEnt$TypeAdapter(gson);
        }
if (rawType == PlPagVencVariavel.class) {
            return (TypeAdapter<T>) new PlPagVencVariavel$TypeAdapter(gson);
        }
if (rawType == Fornecedor.class) {
            return (TypeAdapter<T>) new Fornecedor$TypeAdapter(gson);
        }
if (rawType == PromocaoProduto.class) {
            return (TypeAdapter<T>) new PromocaoProduto$TypeAdapter(gson);
        }
if (rawType == ClienteRefCom.class) {
            return (TypeAdapter<T>) new ClienteRefCom$TypeAdapter(gson);
        }
if (rawType == FilialRetiraProduto.class) {
            return (TypeAdapter<T>) new FilialRetiraProduto$TypeAdapter(gson);
        }
if (rawType == LinhaProd.class) {
            return (TypeAdapter<T>) new LinhaProd$TypeAdapter(gson);
        }
if (rawType == PoliticaPrecoFixo.class) {
            return (TypeAdapter<T>) new PoliticaPrecoFixo$TypeAdapter(gson);
        }
if (rawType == PedidoItemApresentacao.class) {
            return (TypeAdapter<T>) new PedidoItemApresentacao$TypeAdapter(gson);
        }
if (rawType == TributacaoCbs.class) {
            return (TypeAdapter<T>) new TributacaoCbs$TypeAdapter(gson);
        }
if (rawType == ProgressoCampanhaFlex.class) {
            return (TypeAdapter<T>) new ProgressoCampanhaFlex$TypeAdapter(gson);
        }
if (rawType == PedidoSaldoFornec.class) {
            return (TypeAdapter<T>) new PedidoSaldoFornec$TypeAdapter(gson);
        }
// PedidoItem and Pedido, further down, are separate checks. A shared name prefix has no effect
// because matching is by class identity.
if (rawType == PedidoItem.class) {
            return (TypeAdapter<T>) new PedidoItem$TypeAdapter(gson);
        }
if (rawType == PoliticaComercial.class) {
            return (TypeAdapter<T>) new PoliticaComercial$TypeAdapter(gson);
        }
if (rawType == TributacaoPartilha.class) {
            return (TypeAdapter<T>) new TributacaoPartilha$TypeAdapter(gson);
        }
if (rawType == ClienteContato.class) {
            return (TypeAdapter<T>) new ClienteContato$TypeAdapter(gson);
        }
if (rawType == PedidoSaldoFlex.class) {
            return (TypeAdapter<T>) new PedidoSaldoFlex$TypeAdapter(gson);
        }
if (rawType == ProdutoSubcategoria.class) {
            return (TypeAdapter<T>) new ProdutoSubcategoria$TypeAdapter(gson);
        }
if (rawType == HistPed.class) {
            return (TypeAdapter<T>) new HistPed$TypeAdapter(gson);
        }
if (rawType == PedidoGestaoInvestimentos.class) {
            return (TypeAdapter<T>) new PedidoGestaoInvestimentos$TypeAdapter(gson);
        }
if (rawType == ProdutoApresentacao.class) {
            return (TypeAdapter<T>) new ProdutoApresentacao$TypeAdapter(gson);
        }
if (rawType == VendedorCompromisso.class) {
            return (TypeAdapter<T>) new VendedorCompromisso$TypeAdapter(gson);
        }
if (rawType == PedidoSaldoRCAPrev.class) {
            return (TypeAdapter<T>) new PedidoSaldoRCAPrev$TypeAdapter(gson);
        }
if (rawType == PedidoTotalizadores.class) {
            return (TypeAdapter<T>) new PedidoTotalizadores$TypeAdapter(gson);
        }
if (rawType == BrindeAgrupamento.class) {
            return (TypeAdapter<T>) new BrindeAgrupamento$TypeAdapter(gson);
        }
if (rawType == FilialRetira.class) {
            return (TypeAdapter<T>) new FilialRetira$TypeAdapter(gson);
        }
if (rawType == ItemRegraBrinde.class) {
            return (TypeAdapter<T>) new ItemRegraBrinde$TypeAdapter(gson);
        }
if (rawType == ClienteParamComl.class) {
            return (TypeAdapter<T>) new ClienteParamComl$TypeAdapter(gson);
        }
if (rawType == ProdutoDadosAdic.class) {
            return (TypeAdapter<T>) new ProdutoDadosAdic$TypeAdapter(gson);
        }
if (rawType == ComissaoProgressiva.class) {
            return (TypeAdapter<T>) new ComissaoProgressiva$TypeAdapter(gson);
        }
// Worked example: Gson resolving a field of type Pedido passes TypeToken.get(Pedido.class). Every
// earlier comparison is false and this one is true, so a new Pedido$TypeAdapter wrapping that Gson
// is returned, and Gson keeps it for later Pedido values.
if (rawType == Pedido.class) {
            return (TypeAdapter<T>) new Pedido$TypeAdapter(gson);
        }
// Unlike its neighbours, Produto is paired with ProdutoTypeAdapter rather than a class named
// Produto$TypeAdapter. Changing the adapter used for Produto means changing this branch by that
// name.
if (rawType == Produto.class) {
            return (TypeAdapter<T>) new ProdutoTypeAdapter(gson);
        }
if (rawType == PedidoItemComissoes.class) {
            return (TypeAdapter<T>) new PedidoItemComissoes$TypeAdapter(gson);
        }
if (rawType == PedidoSaldoFlexItem.class) {
            return (TypeAdapter<T>) new PedidoSaldoFlexItem$TypeAdapter(gson);
        }
if (rawType == PoliticaOferta.class) {
            return (TypeAdapter<T>) new PoliticaOferta$TypeAdapter(gson);
        }
if (rawType == ProdutoMarca.class) {
            return (TypeAdapter<T>) new ProdutoMarca$TypeAdapter(gson);
        }
if (rawType == PedidoMedicamentoData.class) {
            return (TypeAdapter<T>) new PedidoMedicamentoData$TypeAdapter(gson);
        }
if (rawType == Brinde.class) {
            return (TypeAdapter<T>) new Brinde$TypeAdapter(gson);
        }
if (rawType == ProdutoParamFrete.class) {
            return (TypeAdapter<T>) new ProdutoParamFrete$TypeAdapter(gson);
        }
if (rawType == ProdutoParamTrib.class) {
            return (TypeAdapter<T>) new ProdutoParamTrib$TypeAdapter(gson);
        }
if (rawType == AutorizacaoVenda.class) {
            return (TypeAdapter<T>) new AutorizacaoVenda$TypeAdapter(gson);
        }
if (rawType == Estoque.class) {
            return (TypeAdapter<T>) new Estoque$TypeAdapter(gson);
        }
if (rawType == ItemCampanhaCabecalho.class) {
            return (TypeAdapter<T>) new ItemCampanhaCabecalho$TypeAdapter(gson);
        }
if (rawType == PedidoTransporte.class) {
            return (TypeAdapter<T>) new PedidoTransporte$TypeAdapter(gson);
        }
if (rawType == ClienteGeoRef.class) {
            return (TypeAdapter<T>) new ClienteGeoRef$TypeAdapter(gson);
        }
if (rawType == PlPagParcela.class) {
            return (TypeAdapter<T>) new PlPagParcela$TypeAdapter(gson);
        }
if (rawType == ClienteCredDisp.class) {
            return (TypeAdapter<T>) new ClienteCredDisp$TypeAdapter(gson);
        }
if (rawType == User.class) {
            return (TypeAdapter<T>) new User$TypeAdapter(gson);
        }
if (rawType == ProdutoSecao.class) {
            return (TypeAdapter<T>) new ProdutoSecao$TypeAdapter(gson);
        }
if (rawType == Critica.class) {
            return (TypeAdapter<T>) new Critica$TypeAdapter(gson);
        }
if (rawType == PlPagVencJuros.class) {
            return (TypeAdapter<T>) new PlPagVencJuros$TypeAdapter(gson);
        }
if (rawType == ClienteParamFin.class) {
            return (TypeAdapter<T>) new ClienteParamFin$TypeAdapter(gson);
        }
if (rawType == HistPedItem.class) {
            return (TypeAdapter<T>) new HistPedItem$TypeAdapter(gson);
        }
// Each match builds a new adapter object. It is Gson's own cache, not this factory, that avoids
// rebuilding one for every Cliente read.
if (rawType == Cliente.class) {
            return (TypeAdapter<T>) new Cliente$TypeAdapter(gson);
        }
if (rawType == ClienteEndereco.class) {
            return (TypeAdapter<T>) new ClienteEndereco$TypeAdapter(gson);
        }
if (rawType == ProdutoDepartamento.class) {
            return (TypeAdapter<T>) new ProdutoDepartamento$TypeAdapter(gson);
        }
if (rawType == TributacaoIbs.class) {
            return (TypeAdapter<T>) new TributacaoIbs$TypeAdapter(gson);
        }
if (rawType == TabPreco.class) {
            return (TypeAdapter<T>) new TabPreco$TypeAdapter(gson);
        }
if (rawType == PedidoStatusFromHistory.class) {
            return (TypeAdapter<T>) new PedidoStatusFromHistory$TypeAdapter(gson);
        }
if (rawType == ContaCorrente.class) {
            return (TypeAdapter<T>) new ContaCorrente$TypeAdapter(gson);
        }
if (rawType == Mask.class) {
            return (TypeAdapter<T>) new Mask$TypeAdapter(gson);
        }
if (rawType == ItemCampanhaSQP.class) {
            return (TypeAdapter<T>) new ItemCampanhaSQP$TypeAdapter(gson);
        }
if (rawType == ComissaoOrdemApr.class) {
            return (TypeAdapter<T>) new ComissaoOrdemApr$TypeAdapter(gson);
        }
if (rawType == Filial.class) {
            return (TypeAdapter<T>) new Filial$TypeAdapter(gson);
        }
// For example, reading {"codsupervisor":7,"nome":"Centro"} as Supervisor reaches this branch. The
// returned adapter fills both fields and skips any other keys in that object.
if (rawType == Supervisor.class) {
            return (TypeAdapter<T>) new Supervisor$TypeAdapter(gson);
        }
if (rawType == PedidoItemSugestao.class) {
            return (TypeAdapter<T>) new PedidoItemSugestao$TypeAdapter(gson);
        }
if (rawType == ItemCampanha.class) {
            return (TypeAdapter<T>) new ItemCampanha$TypeAdapter(gson);
        }
if (rawType == ProgressoPoliticaFlex.class) {
            return (TypeAdapter<T>) new ProgressoPoliticaFlex$TypeAdapter(gson);
        }
if (rawType == TipoVenda.class) {
            return (TypeAdapter<T>) new TipoVenda$TypeAdapter(gson);
        }
if (rawType == Vendedor.class) {
            return (TypeAdapter<T>) new Vendedor$TypeAdapter(gson);
        }
if (rawType == PedidoItemCustos.class) {
            return (TypeAdapter<T>) new PedidoItemCustos$TypeAdapter(gson);
        }
// Tributacao, TributacaoCbs, TributacaoIbs and TributacaoPartilha each need their own branch.
// Because matching is exact, none of them would fall back to another's adapter, even if one class
// extended another.
if (rawType == Tributacao.class) {
            return (TypeAdapter<T>) new Tributacao$TypeAdapter(gson);
        }
if (rawType == ProntaEntregaMovimentacao.class) {
            return (TypeAdapter<T>) new ProntaEntregaMovimentacao$TypeAdapter(gson);
        }
// Last entry of the chain. It carries the else, but since every earlier branch returns, that else
// is reached by every type that no check matched.
if (rawType == HistprodVenda.class) {
            return (TypeAdapter<T>) new HistprodVenda$TypeAdapter(gson);
        }
else {
            // Null tells Gson that this factory does not handle the type, so Gson tries its next
            // factory. Status, SyncData, TabPrecoCliente, TabPrecoKitFixo and TabTributacao all
            // end here, as none of them is listed.
            return null;
        }
    }
}
