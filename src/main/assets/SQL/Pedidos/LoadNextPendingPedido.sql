/* The next order waiting to be sent (status PE) whose retry time has come, oldest first. Orders of
   a blocked client (IONV_CLIENTES.BLOQUEIO) go only when the setting ENVIAR_PEDIDO_CLIENTE_BLOQUEADO
   is on, or, for cash sales (payment plan with no term), when ..._VENDA_A_VISTA is on. */
SELECT H.SERIALIZED_DATA AS serialized_data,
       IFNULL(H.PEDIDO_NEXT_RETRY, 0) AS pedido_next_retry,
       IFNULL(H.PEDIDO_RETRY_COUNT, 0) AS pedido_retry_count
FROM ION$PEDIDOS_HEADER H
LEFT JOIN IONV_CLIENTES C ON C.CODCLI = H.CODCLI
LEFT JOIN IONV_PLPAG P ON P.CODPLPAG = H.CODPLPAG
WHERE H.STATUS = 'PE'
  AND IFNULL(H.PEDIDO_NEXT_RETRY, 0) <= :PRETRYTIME
  AND (IFNULL(C.BLOQUEIO, 'N') NOT IN ('S', 'Y')
       OR :ENVIAR_PEDIDO_CLIENTE_BLOQUEADO = 'Y'
       OR (:ENVIAR_PEDIDO_CLIENTE_BLOQUEADO_VENDA_A_VISTA = 'Y' AND IFNULL(P.PRAZOMEDIO, 0) = 0))
ORDER BY H.STATUS_DATE, H.ROWID
LIMIT 1;