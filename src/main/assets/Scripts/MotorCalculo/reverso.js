/* Scripts/MotorCalculo/reverso.js (MotorCalculos2.montarScript, price without taxes): looks for the
   price without taxes (motor.ptabelasemimposto1) whose formula result (retorno) is the price pPreco,
   correcting it by the ratio of the two up to 100 times; when they meet it clears motor.hasErroLoop
   (left set, the caller reports the failed loop). The script's value is the price without taxes, as a
   java.lang.Double (the caller casts it). */
function greatest(a, b) { return Math.max(a, b); }
function least(a, b) { return Math.min(a, b); }
var precoSemImpostos = pPreco;
var retorno = 0;
var i;
for (i = 0; i < 100; i++) {
    motor.ptabelasemimposto1 = precoSemImpostos;
/**{ION#MATCH_REPLACE_FORMULA}**/
    if (Math.abs(retorno - pPreco) < 0.0000001) {
        motor.hasErroLoop = false;
        break;
    }
    precoSemImpostos = retorno > 0 ? precoSemImpostos * pPreco / retorno : precoSemImpostos + (pPreco - retorno);
}
/**{ION#MATCH_REPLACE_ARREDONDAMENTO}**/
motor.ptabelasemimposto1 = precoSemImpostos;
java.lang.Double.valueOf(precoSemImpostos);
