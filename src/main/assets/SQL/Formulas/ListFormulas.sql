/* Formulas/ListFormulas.sql
   Read by FormulaDao.java:45 getExpressionsBySource, FormulaDao.java:63 listFormulas.
   Parameters FORMULA_SRC.
   Columns read EXPRESSION, FORMULA_ID, expression, expression2, expression3, expression4, expression5, expression6, expression7, expression8, formula_id, formula_src, formula_type, status.
*/
SELECT IONV_FORMULAS.EXPRESSION, IONV_FORMULAS.FORMULA_ID, IONV_FORMULAS.expression, IONV_FORMULAS.expression2, IONV_FORMULAS.expression3, IONV_FORMULAS.expression4, IONV_FORMULAS.expression5, IONV_FORMULAS.expression6, IONV_FORMULAS.expression7, IONV_FORMULAS.expression8, IONV_FORMULAS.formula_id, IONV_FORMULAS.formula_src, IONV_FORMULAS.formula_type, IONV_FORMULAS.status
FROM IONV_FORMULAS
WHERE 1 = 1
  AND IONV_FORMULAS.FORMULA_SRC = :FORMULA_SRC;