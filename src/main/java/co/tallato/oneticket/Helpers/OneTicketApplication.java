/*
 * Builds the app-wide Dagger component after the base application has started, and exposes static
 * inject methods that presenters and screens call from their constructors to receive their
 * dependencies. onCreate runs the base setup first and then setUpDependencyInjection. That method
 * builds the component from an AppModule bound to this application and a NetModule given the
 * inherited api_url. The component lives in a static field, so every inject call needs onCreate to
 * have run first.
 */
package co.tallato.oneticket.Helpers;

import android.util.Log;

import co.tallato.App;
import co.tallato.Dagger.AppModule;
import co.tallato.Dagger.NetModule;
import co.tallato.oneticket.Di.DaggerNetComponent;
import co.tallato.oneticket.Di.NetComponent;
import co.tallato.oneticket.MVP.presenter.buy_tickets.BuyTicketsPresenterImpl;
import co.tallato.oneticket.MVP.presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.oneticket.MVP.view.confirm_purchase.ConfirmPurchaseScreenImpl;
import co.tallato.oneticket.MVP.view.split_payment.SplitPaymentScreenImpl;

public class OneTicketApplication extends App {

    /**
     * Shared by all the inject methods below; it stays null until setUpDependencyInjection has
     * run.
     */
    public static NetComponent component;
    private static final String TAG = "UpeApplication";
    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate: ");
        super.onCreate();
        setUpDependencyInjection();
    }

    @Override
    public void setUpDependencyInjection() {
        // The base class setup runs before this class builds its own component from this
        // application and the inherited api_url.
        super.setUpDependencyInjection();
        Log.d(TAG, "setUpDependencyInjection() called with: ");

        component = DaggerNetComponent.builder()
                .appModule(new AppModule(this))
                .netModule(new NetModule(api_url))
                .build();
    }

    //this enables dependency injection through the component
    public static void inject(BuyTicketsPresenterImpl buyTicketsScreenPresenter){
        Log.d(TAG, "inject() called with: buyTicketsScreenPresenter = [" + buyTicketsScreenPresenter + "]");
        component.inject(buyTicketsScreenPresenter);
    }
    public static void inject(ConfirmPurchaseScreenImpl confirmPurchaseScreen){
        component.inject(confirmPurchaseScreen);
    }
    public static void inject(SplitPaymentScreenImpl splitPaymentScreen){
        component.inject(splitPaymentScreen);
    }
    public static void inject(ConfirmPurchasePresenterImpl confirmPurchasePresenter){
        component.inject(confirmPurchasePresenter);
    }

}
