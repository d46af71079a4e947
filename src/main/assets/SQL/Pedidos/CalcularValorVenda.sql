/* Value sold by the seller in the device's orders since DATA; bonus orders count only when
   CONSIDERAR_BONIFICACAO is Y. */
SELECT IFNULL(SUM(PVENDA), 0)
FROM ION$PEDIDOS_HEADER
WHERE CODVENDEDOR = :CODVENDEDOR
  AND date(DATA) >= date(:DATA)
  AND STATUS NOT IN ('TM', 'C')
  AND (:CONSIDERAR_BONIFICACAO = 'Y' OR IFNULL(BONIFICACAO, 'N') = 'N');