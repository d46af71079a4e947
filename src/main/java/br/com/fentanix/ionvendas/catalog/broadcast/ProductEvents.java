/*
 * Declares the catalog's broadcast events: requests to load, delete, change or save a product or
 * get product info, and notices that a page or marking was selected. Every method locates its
 * target with the same catalogId, sectionId and pageId string keys, and most also add markId. The
 * product methods further add codProd, codEmbalagem and sequencia under identical key names, so a
 * receiver can share one reader for these extras.
 */
package br.com.fentanix.ionvendas.catalog.broadcast;

import app.events.broadcast.annotation.BluetoothEvent;
import app.events.broadcast.annotation.ExtraKey;
import app.events.broadcast.annotation.Tag;

// Catalog events sent as broadcasts; parameters become intent extras
public interface ProductEvents {

    /**
     * In every product method sequencia is a boxed Integer that may be null, while codProd is a
     * primitive int that is always sent. own_manipulation is the only snake_case key and appears
     * only on this request.
     */
    @BluetoothEvent("PRODUCT_LOAD_REQ")
    void requestProductLoad(@Tag String tag,
                            @ExtraKey("catalogId") String catalogId,
                            @ExtraKey("sectionId") String sectionId,
                            @ExtraKey("pageId") String pageId,
                            @ExtraKey("markId") String markId,
                            @ExtraKey("codProd") int codProd,
                            @ExtraKey("codEmbalagem") String codEmbalagem,
                            @ExtraKey("sequencia") Integer sequencia,
                            @ExtraKey("own_manipulation") boolean ownManipulation);

    /**
     * Takes the same locating extras as requestProductLoad, without own_manipulation and without a
     * quantity.
     */
    @BluetoothEvent("PRODUCT_DELETE_REQ")
    void requestProductDelete(@Tag String tag,
                              @ExtraKey("catalogId") String catalogId,
                              @ExtraKey("sectionId") String sectionId,
                              @ExtraKey("pageId") String pageId,
                              @ExtraKey("markId") String markId,
                              @ExtraKey("codProd") int codProd,
                              @ExtraKey("codEmbalagem") String codEmbalagem,
                              @ExtraKey("sequencia") Integer sequencia);

    /**
     * Sends two counter pairs as plain ints, position/total and pageSection/totalSection. Nothing
     * here checks that a position lies within its total.
     */
    @BluetoothEvent("PAGE_SELECTED")
    void onPageSelected(@Tag String tag,
                        @ExtraKey("catalogId") String catalogId,
                        @ExtraKey("sectionId") String sectionId,
                        @ExtraKey("pageId") String pageId,
                        @ExtraKey("position") int position,
                        @ExtraKey("total") int total,
                        @ExtraKey("pageSection") int pageSection,
                        @ExtraKey("totalSection") int totalSection);

    /**
     * Goes down to markId and carries no product extras.
     */
    @BluetoothEvent("MARKING_SELECTED")
    void onMarkingSelected(@Tag String tag,
                           @ExtraKey("catalogId") String catalogId,
                           @ExtraKey("sectionId") String sectionId,
                           @ExtraKey("pageId") String pageId,
                           @ExtraKey("markId") String markId);

    /**
     * Change and save take exactly the same extras, including the quantity qtde as a double. Only
     * the action string tells a receiver which of the two it got.
     */
    @BluetoothEvent("PRODUCT_CHANGE_REQ")
    void requestProductChange(@Tag String tag,
                              @ExtraKey("catalogId") String catalogId,
                              @ExtraKey("sectionId") String sectionId,
                              @ExtraKey("pageId") String pageId,
                              @ExtraKey("markId") String markId,
                              @ExtraKey("codProd") int codProd,
                              @ExtraKey("codEmbalagem") String codEmbalagem,
                              @ExtraKey("sequencia") Integer sequencia,
                              @ExtraKey("qtde") double qtde);

    @BluetoothEvent("PRODUCT_SAVE_REQ")
    void requestProductSave(@Tag String tag,
                            @ExtraKey("catalogId") String catalogId,
                            @ExtraKey("sectionId") String sectionId,
                            @ExtraKey("pageId") String pageId,
                            @ExtraKey("markId") String markId,
                            @ExtraKey("codProd") int codProd,
                            @ExtraKey("codEmbalagem") String codEmbalagem,
                            @ExtraKey("sequencia") Integer sequencia,
                            @ExtraKey("qtde") double qtde);

    /**
     * Takes the same four location keys as onMarkingSelected and nothing else.
     */
    @BluetoothEvent("PRODUCTS_INFO_REQ")
    void requestProductsInfo(@Tag String tag,
                             @ExtraKey("catalogId") String catalogId,
                             @ExtraKey("sectionId") String sectionId,
                             @ExtraKey("pageId") String pageId,
                             @ExtraKey("markId") String markId);

}
