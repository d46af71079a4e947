/* Scripts/MotorCalculo/imposto.js (MotorCalculos2.montarScript, price with taxes): the formula's
   lines ("motor.<field> = ...;" for the formulas it uses, then "retorno = ...") run once over the
   engine's fields (motor) and the price pPreco; the script's value is retorno, as a java.lang.Double (the
   caller casts it; the javax.script engine would hand a whole number over as a Long). */
function greatest(a, b) { return Math.max(a, b); }
function least(a, b) { return Math.min(a, b); }
var precoSemImpostos = pPreco;
var retorno = 0;
/**{ION#MATCH_REPLACE_FORMULA}**/
/**{ION#MATCH_REPLACE_ARREDONDAMENTO}**/
java.lang.Double.valueOf(retorno);
