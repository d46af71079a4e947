/* Scripts/InfoDinamicas/BaseInfoDinamica.js (InfoDinamicaProcessor.evalValidacao): the dynamic
   information's validation and expression are expressions over the order (pedido) and the item
   (pedidoItem); the script's value is the list [validation, expression value], a validation left
   empty giving null (passed). */
(function () {
    var validacao = (function () { return {ReplaceValidacao}; })();
    var expressao = (function () { return {ReplaceExpressao}; })();
    return [validacao === undefined ? null : validacao, expressao === undefined ? null : expressao];
})();
