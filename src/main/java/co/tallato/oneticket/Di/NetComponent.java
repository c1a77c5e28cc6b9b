/*
 * Declares which objects can receive AppModule and NetModule values: the main activity, three
 * presenters and two screens. The @Singleton scope ties the bindings that modules mark the same
 * way to one component instance. Callers keep one built component and pass each target to the
 * matching inject overload.
 */
package co.tallato.oneticket.Di;

import co.tallato.Dagger.AppModule;
import co.tallato.Dagger.NetModule;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.oneticket.MVP.presenter.buy_tickets.BuyTicketsPresenterImpl;
import co.tallato.oneticket.MVP.presenter.confirm_purchase.ConfirmPurchasePresenterImpl;
import co.tallato.oneticket.MVP.view.confirm_purchase.ConfirmPurchaseScreenImpl;
import co.tallato.oneticket.MVP.view.split_payment.SplitPaymentScreenImpl;
import co.tallato.oneticket.MainActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, NetModule.class})
public interface NetComponent {
    void inject(MainActivity mainActivity);

    void inject(ConfirmPurchasePresenterImpl confirmPurchasePresenter);

    void inject(UseTicketsPresenterImpl useTicketsPresenter);

    void inject(ConfirmPurchaseScreenImpl confirmPurchaseScreen);

    void inject(SplitPaymentScreenImpl splitPaymentScreen);

    void inject(BuyTicketsPresenterImpl buyTicketPresenter);
}
