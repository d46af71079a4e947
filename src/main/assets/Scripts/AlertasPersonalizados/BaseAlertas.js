/* Scripts/AlertasPersonalizados/BaseAlertas.js (AlertaPersonalizadoService.validar): each custom
   alert's script (IONV_ALERTAS_PERSONALIZADOS.SCRIPT) runs as the body of a function that sees the
   order (pedido), the item (pedidoItem, when there is one) and Log; what it returns is the alert's
   message, and no value or an empty text gives no alert. */
(function () {
    var mensagem = (function () {
{ReplaceAlerta}
    })();
    return mensagem === undefined || mensagem === null ? "" : String(mensagem);
})();
