package com.dallevio.mainmenu.interfaces;

/**
 * Tells the caller of the purchase result dialog whether the purchase succeeded.
 */
public interface PurchaseDialog {

    void PurchaseDialogFinish(boolean result);
}
