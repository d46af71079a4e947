/* PedidoAgendamentoEntregas/List.sql
   Read by PedidoAgendamentoEntregaDao.java:34 listPedidoAgendamentoEntregas.
   Parameters codrota, data, turno.
   Columns read codrota, data, nome, qt_entregas, qt_entregas_agendadas, turno.
*/
SELECT IONV_PEDIDO_AGENDAMENTO_ENTREGAS.codrota, IONV_PEDIDO_AGENDAMENTO_ENTREGAS.data, IONV_PEDIDO_AGENDAMENTO_ENTREGAS.nome, IONV_PEDIDO_AGENDAMENTO_ENTREGAS.qt_entregas, IONV_PEDIDO_AGENDAMENTO_ENTREGAS.qt_entregas_agendadas, IONV_PEDIDO_AGENDAMENTO_ENTREGAS.turno
FROM IONV_PEDIDO_AGENDAMENTO_ENTREGAS
WHERE 1 = 1
  AND IONV_PEDIDO_AGENDAMENTO_ENTREGAS.CODROTA = :codrota
  AND IONV_PEDIDO_AGENDAMENTO_ENTREGAS.DATA = :data
  AND IONV_PEDIDO_AGENDAMENTO_ENTREGAS.TURNO = :turno;