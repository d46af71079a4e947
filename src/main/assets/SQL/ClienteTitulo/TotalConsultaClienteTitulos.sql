/* Open amount of the seller's client bills in the groups of :MASK (ClienteTituloBll.sumClienteTitulos): 4 the open
   ones not yet overdue, 16 the overdue ones (VENCIDO), 8 the defaulting ones (INADIMPLENTE); each bill counts in
   one group, so the Representante card's three shares add up to its total. */
SELECT IFNULL(SUM(VALOR - IFNULL(VALORPAGO, 0)), 0)
FROM IONV_CLIENTES_TITULOS
WHERE CODVENDEDOR = :CODVENDEDOR
  AND ((CAST(:MASK AS INTEGER) & 4 <> 0 AND IFNULL(VENCIDO, 'N') <> 'S' AND IFNULL(INADIMPLENTE, 'N') <> 'S')
       OR (CAST(:MASK AS INTEGER) & 16 <> 0 AND VENCIDO = 'S' AND IFNULL(INADIMPLENTE, 'N') <> 'S')
       OR (CAST(:MASK AS INTEGER) & 8 <> 0 AND INADIMPLENTE = 'S'));
