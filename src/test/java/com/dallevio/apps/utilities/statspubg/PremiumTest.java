package com.dallevio.apps.utilities.statspubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.dallevio.mainmenu.helpers.IabHelper;
import com.dallevio.mainmenu.helpers.Inventory;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.dallevio.mainmenu.utilities.CipherAES;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Premium: prices from the billing service, the refused purchase, purchase signatures, ads off. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * The singleton's fields are static and would otherwise carry over from an earlier test.
     * Resetting the prices to "-" means a later wait for "$4.99" can only pass once the service
     * has really answered.
     */
    @Before
    public void reset() {
        SingletonInAppBilling.setHaveDonationPRO1(false);
        SingletonInAppBilling.setHaveDonationPRO2(false);
        SingletonInAppBilling.setHaveDonationPRO3(false);
        SingletonInAppBilling.setFinalPricepackage_PRO1("-");
        SingletonInAppBilling.setFinalPricepackage_PRO2("-");
        SingletonInAppBilling.setFinalPricepackage_PRO3("-");
    }

    /**
     * Reads a view's text as a String. The id must name a TextView, or the cast throws.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * True only when none of the three pack flags is set and neither the "shareAndRewarded" nor
     * the "purchaseOrder" preference exists.
     */
    private static boolean nothingOwned() {
        return !SingletonInAppBilling.isHaveDonationPRO1() && !SingletonInAppBilling.isHaveDonationPRO2()
                && !SingletonInAppBilling.isHaveDonationPRO3()
                && !TestApp.preferences().contains("shareAndRewarded") && !TestApp.preferences().contains("purchaseOrder");
    }

    @Test
    public void premiumTabShowsTheServicePrices() throws Exception {
        MainActivity main = TestApp.main("en").get();
        // The fifth tab is the premium page; the title assertion below confirms it.
        main.tabMenu.getTabAt(4).select();
        // Waits until the service's price replaces the "-" that reset wrote.
        TestApp.waitFor(() -> "$4.99".equals(text(main, R.id.txtCinema)));
        assertEquals("Go premium", text(main, R.id.txtTitle));
        // The three prices are joined with spaces so one assertion checks them all in pack order.
        assertEquals("$0.99 $2.99 $4.99", text(main, R.id.txtIceCream) + " " + text(main, R.id.txtCoffee)
                + " " + text(main, R.id.txtCinema));
    }

    @Test
    public void tappingAPackEndsInTheRefusedPurchaseDialogAndOwnsNothing() throws Exception {
        Application app = TestApp.device();
        List<String> asked = new ArrayList<>();
        BillingStandIn.register(app, new BillingStandIn() {
            @Override
            public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
                asked.add(sku);
                return super.getBuyIntent(api, pkg, sku, type, payload);
            }
        });
        // As TestApp.main, with the recording service registered after the device's own.
        TestApp.preferences().edit().putString("language", "en").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabMenu.getTabAt(4).select();
        // Waits for both setup and the prices, because a tap before setup is done would not reach
        // getBuyIntent.
        TestApp.waitFor(() -> main.getmHelper().isSetupDone() && "$4.99".equals(text(main, R.id.txtCinema)));
        AlertDialog previous = null;
        for (int id : new int[]{R.id.linIcecream, R.id.linCoffee, R.id.linCinema}) {
            main.findViewById(id).performClick();
            TestApp.idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // On the first pass previous is null, so this also fails if no dialog appeared at all.
            // On later passes it proves each tap built a new dialog rather than finding the old
            // one.
            assertNotSame(previous, dialog);
            assertTrue(dialog.isShowing());
            assertEquals("Purchase failed", ((TextView) dialog.findViewById(com.dallevio.mainmenu.R.id.txtTittleImg)).getText().toString());
            assertTrue(((TextView) dialog.findViewById(com.dallevio.mainmenu.R.id.txtContentPurchase)).getText().toString().contains("6"));
            // The dialog must be closed before the next tap.
            dialog.findViewById(com.dallevio.mainmenu.R.id.btnDone).performClick();
            TestApp.idle();
            assertFalse(dialog.isShowing());
            previous = dialog;
        }
        // The packs are tapped as ice cream, coffee, cinema. This requires each SKU to be asked
        // for exactly once, in the same order as getSKUList.
        assertEquals(SingletonInAppBilling.getSKUList(), asked);
        assertTrue(nothingOwned());
        // After a refusal the pack still shows its price and can be tapped again.
        assertEquals("$0.99", text(main, R.id.txtIceCream));
        assertTrue(main.findViewById(R.id.linIcecream).isClickable());
    }

    /** A stand-in that owns the three packs, each with the given signature. */
    static class Owned extends BillingStandIn {
        /**
         * Parallel lists: the signature at index i belongs to the purchase JSON at index i.
         */
        final ArrayList<String> data = new ArrayList<>(), signatures = new ArrayList<>();

        @Override
        public Bundle getPurchases(int api, String pkg, String type, String token) {
            Bundle answer = super.getPurchases(api, pkg, type, token);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return answer;
        }

        /**
         * Adds an owned purchase of sku with purchaseState 0. The JSON's UTF-8 bytes are signed
         * with SHA1withRSA and the result is Base64-encoded. A null key stores an empty signature.
         */
        void own(String sku, PrivateKey key) throws Exception {
            String json = "{\"orderId\":\"GPA.1\",\"productId\":\"" + sku + "\",\"purchaseState\":0}";
            data.add(json);
            if (key == null) {
                signatures.add("");
                return;
            }
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(key);
            signer.update(json.getBytes(StandardCharsets.UTF_8));
            signatures.add(Base64.getEncoder().encodeToString(signer.sign()));
        }
    }

    /**
     * Runs a fresh IabHelper with the given Base64 public key through setup and an inventory
     * query. The one-element array lets the lambda hand back the result. A failed query leaves it
     * null, so after the ten-second wait this returns null.
     */
    private static Inventory owned(Application app, String base64Key) throws Exception {
        IabHelper helper = new IabHelper(app, base64Key);
        helper.startSetup(result -> { });
        TestApp.waitFor(helper::isSetupDone);
        Inventory[] inventory = new Inventory[1];
        helper.queryInventoryAsync((result, answer) -> inventory[0] = result.isSuccess() ? answer : null);
        TestApp.waitFor(() -> inventory[0] != null);
        return inventory[0];
    }

    @Test
    public void onlyAPurchaseSignedWithTheHelpersKeyIsOwned() throws Exception {
        // Two independent 2048-bit pairs. Only key's public half goes to the helper, so other's
        // signature must fail verification.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair key = generator.generateKeyPair(), other = generator.generateKeyPair();
        Owned service = new Owned();
        // Pack 1 is signed with the matching key, pack 2 has an empty signature, and pack 3 is
        // signed with the wrong key; only pack 1 may end up owned.
        service.own(SingletonInAppBilling.getSkuPackagePro1(), key.getPrivate());
        service.own(SingletonInAppBilling.getSkuPackagePro2(), null);
        service.own(SingletonInAppBilling.getSkuPackagePro3(), other.getPrivate());
        Application app = TestApp.device();
        BillingStandIn.register(app, service);

        // getEncoded gives the X.509 form of the public key, Base64-encoded as the helper's
        // constructor takes it.
        Inventory inventory = owned(app, Base64.getEncoder().encodeToString(key.getPublic().getEncoded()));
        assertTrue(inventory.hasPurchase(SingletonInAppBilling.getSkuPackagePro1()));
        assertFalse(inventory.hasPurchase(SingletonInAppBilling.getSkuPackagePro2()));
        assertFalse(inventory.hasPurchase(SingletonInAppBilling.getSkuPackagePro3()));

        // The app ships no licence key: nothing verifies with it.
        Inventory withAppKey = owned(app, CipherAES.getBaseKey());
        assertFalse(withAppKey.hasPurchase(SingletonInAppBilling.getSkuPackagePro1()));
    }

    /**
     * Opens or closes without animation, idles so the drawer listeners run, then checks the drawer
     * reached that state.
     */
    private static void drawer(MainActivity main, boolean open) {
        if (open) main.drawerLayout.openDrawer(GravityCompat.START, false);
        else main.drawerLayout.closeDrawer(GravityCompat.START, false);
        TestApp.idle();
        assertEquals(open, main.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /**
     * An open drawer hides the banners and closing it shows them again. Once activeFull has
     * written the "shareAndRewarded" preference, a later close must leave them hidden.
     */
    @Test
    public void activeFullHidesTheBannersAndClosingTheDrawerKeepsThemHidden() throws Exception {
        MainActivity main = TestApp.main("en").get();
        drawer(main, true);
        for (View banner : TestApp.banners(main)) assertEquals(View.GONE, banner.getVisibility());
        drawer(main, false);
        for (View banner : TestApp.banners(main)) assertEquals(View.VISIBLE, banner.getVisibility());
        main.activeFull();
        assertTrue(TestApp.preferences().contains("shareAndRewarded"));
        for (View banner : TestApp.banners(main)) assertEquals(View.GONE, banner.getVisibility());
        drawer(main, true);
        drawer(main, false);
        for (View banner : TestApp.banners(main)) assertEquals(View.GONE, banner.getVisibility());
    }
}
