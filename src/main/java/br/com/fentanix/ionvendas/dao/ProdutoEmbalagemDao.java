/*
 * Reads product packages. listProdutoEmbalagem uses the TABVENDA filter to pick the regional or
 * the standard listing script, narrows the result by the sale-origin setting through
 * applyOrigemVendaFilter, and maps every column with fillProdutoEmbalagem. listEmbalagemNoFilter
 * and findEmbalagem share one script whose {params} marker is either emptied or turned into a
 * package-code condition, and both map only the basic identifying columns.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProdutoEmbalagemDao extends SqlDao {

  @SuppressWarnings("deprecation")
  private ProdutoEmbalagem fillProdutoEmbalagem(ProdutoEmbalagem p, CursorWrapper cursor) {
    p.setCodfilial(cursor.getStringByName("CODFILIAL"));
    p.setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));
    p.setCodprod(cursor.getIntByName("CODPROD"));
    p.setEmbalagem(cursor.getStringByName("EMBALAGEM"));
    p.setUnidade(cursor.getStringByName("UNIDADE"));
    Double qtunit = cursor.getDoubleOrNullByName("QTUNIT");
    p.setFator(qtunit == null || qtunit == 0 ? 1d : cursor.getDoubleOrNullByName("QTUNIT"));
    p.setQtunit(cursor.getDoubleOrNullByName("QTUNIT"));
    p.setPVenda(cursor.getDoubleOrNullByName("PVENDA"));
    p.setPoferta(cursor.getDoubleOrNullByName("POFERTA"));
    p.setPvendaatac(cursor.getDoubleOrNullByName("PVENDAATAC"));
    p.setPofertaatac(cursor.getDoubleOrNullByName("POFERTAATAC"));
    p.setQtmaxvenda(cursor.getDoubleOrNullByName("QTMAXVENDA"));
    p.setPermitemultiplicacao(cursor.getBooleanByName("PERMITEMULTIPLICACAO"));
    p.setPermitevendaatacado(cursor.getBooleanByName("PERMITEVENDAATACADO"));
    p.setTipoembalagem(
        cursor.getStringByName("TIPOEMBALAGEM")
    );
    Double fatorPreco = cursor.getDoubleOrNullByName("FATORPRECO");
    if(fatorPreco != null && fatorPreco != 0){
      p.setFatorPreco(
              cursor.getDoubleOrNullByName("FATORPRECO")
      );
    }else{
      p.setFatorPreco(1d);
    }

    p.setDtofertaini(cursor.getDateOrNullByName("DTOFERTAINI"));
    p.setDtofertafim(cursor.getDateOrNullByName("DTOFERTAFIM"));
    p.setDtofertaatacini(cursor.getDateOrNullByName("DTOFERTAATACINI"));
    p.setDtofertaatacfim(cursor.getDateOrNullByName("DTOFERTAATACFIM"));
    p.setQtMinimaAtacado(cursor.getDoubleOrNullByName("QTMINIMAATACADO"));
    p.setQtMinVenda(cursor.getDoubleOrNullByName("QTMINVENDA"));
    p.setOrigemPed(cursor.getStringByName("ORIGEMPED"));
    return p;
  }

  /**
   * Turns the sale-origin setting into an extra SQL condition. With F, a package is kept when its
   * ORIGEMPED equals the bound :ORIGEMPED or is null or 'O', so the filter set must supply
   * ORIGEMPED. With Y, packages whose origin is W or E are dropped, and a null origin counts as
   * 'O'. Any other value removes the marker and adds no condition.
   */
  private String applyOrigemVendaFilter(String sql) {
    String filtro =
        GlobalConfig.getInstance().getValue(GlobalConfig.IONV_FILTRAR_EMBALAGEM_POR_ORIGEM_VENDA);

    String toReplace = /*language=sql*/ "";
    switch (filtro) {
      case "F": toReplace = " AND (IONV_PRODUTOS_EMBALAGENS.ORIGEMPED = :ORIGEMPED OR COALESCE(IONV_PRODUTOS_EMBALAGENS.ORIGEMPED, 'O') = 'O') "; break;
      case "Y": toReplace = " AND (COALESCE(IONV_PRODUTOS_EMBALAGENS.ORIGEMPED, 'O') NOT IN ('W', 'E')) "; break;
    }

    return StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_EMBALAGEM}**/", toReplace);
  }

  public List<ProdutoEmbalagem> listProdutoEmbalagem(FilterSet filterSet) throws Exception {
    List<ProdutoEmbalagem> listaEmbalagens = new ArrayList<>();
    QueryBuilder c = getDatabase().createQuery();
    // The filter set must hold TABVENDA as an Integer; the value 3 selects the regional script,
    // and any other value selects the standard one.
    if (((Integer) filterSet.getFilter("TABVENDA").getValue()).equals(3)) {
      c.setSql(
          applyOrigemVendaFilter(
              ResourcesUtil.readAssetText(new String[]{"SQL", "ProdutoEmbalagem"}, "ListProdutoEmbalagemRegiao.sql")
          )
      );
    } else {
      c.setSql(
          applyOrigemVendaFilter(
              ResourcesUtil.readAssetText(new String[]{"SQL", "ProdutoEmbalagem"}, "ListProdutoEmbalagem.sql")
          )
      );
    }
    c.params.addFromFilterSet(filterSet);
    CursorWrapper cursor = getDatabase().getWrappedCursor(c);
    // The finally block closes the cursor even when mapping a row throws.
    try {
      while (cursor.moveToFirstOrNext()) {
        ProdutoEmbalagem p = new ProdutoEmbalagem();
        fillProdutoEmbalagem(p, cursor);
        listaEmbalagens.add(p);
      }
    } finally {
      cursor.close();
    }
    return listaEmbalagens;
  }

  public List<ProdutoEmbalagem> listEmbalagemNoFilter(FilterSet filters) {
    List<ProdutoEmbalagem> embalagens = new ArrayList<>();
    QueryBuilder c = getDatabase().createQuery();

    c.setSql(
        ResourcesUtil.readAssetText(new String[]{"SQL", "ProdutoEmbalagem"}, "ListEmbalagemNoFilter.sql")
    );
    // Emptying {params} leaves the script's own conditions as the only filter.
    c.setSql(c.getSql().replace("{params}", ""));
    c.params.addFromFilterSet(filters);

    CursorWrapper cursor = getDatabase().getWrappedCursor(c);
    while (cursor.moveToFirstOrNext()) {
      ProdutoEmbalagem pe = new ProdutoEmbalagem();
      pe.setCodfilial(cursor.getStringOrNullByName("CODFILIAL"));
      pe.setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));
      pe.setCodprod(cursor.getIntByName("CODPROD"));
      pe.setEmbalagem(cursor.getStringByName("EMBALAGEM"));
      pe.setUnidade(cursor.getStringByName("UNIDADE"));
      embalagens.add(pe);
    }
    cursor.close();
    return embalagens;
  }

  public ProdutoEmbalagem findEmbalagem(FilterSet filters) {
    QueryBuilder c = getDatabase().createQuery();

    c.setSql(
        ResourcesUtil.readAssetText(new String[]{"SQL", "ProdutoEmbalagem"}, "ListEmbalagemNoFilter.sql")
    );
    // The same script, narrowed to one package code, so the filter set must bind :codembalagem.
    c.setSql(
        c.getSql().replace("{params}", "AND (IONV_PRODUTOS_EMBALAGENS.codembalagem = :codembalagem)")
    );
    c.params.addFromFilterSet(filters);

    ProdutoEmbalagem embalagem = null;

    CursorWrapper cursor = getDatabase().getWrappedCursor(c);

    // Only the first row is read; when nothing matches, the method returns null.
    if (cursor.moveToFirstOrNext()) {
      embalagem = new ProdutoEmbalagem();
      embalagem.setCodfilial(cursor.getStringOrNullByName("CODFILIAL"));
      embalagem.setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));
      embalagem.setCodprod(cursor.getIntByName("CODPROD"));
      embalagem.setEmbalagem(cursor.getStringByName("EMBALAGEM"));
      embalagem.setUnidade(cursor.getStringByName("UNIDADE"));
    }

    cursor.close();

    return embalagem;
  }
}
