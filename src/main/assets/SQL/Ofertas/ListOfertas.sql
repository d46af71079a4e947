/* Offers in force, one row per offer: the per-type parts from Ofertas/TipoOferta are put in place of
   REPLACE_TABLE_OFERTAS joined by UNION ALL. Ofertas.listOfertas adds the OFERTA_ID condition at
   MATCH_REPLACE_WHERE; OfertaConcessaoDao.listConcessoes embeds this text as a subquery, so it has no
   closing semicolon. */
SELECT OFERTA.*
FROM (
/**{ION#REPLACE_TABLE_OFERTAS}**/
) OFERTA
WHERE 1 = 1
  /**{ION#MATCH_REPLACE_WHERE}**/