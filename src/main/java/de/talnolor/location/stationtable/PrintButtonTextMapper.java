/*
 * Maps request parameters to the print button label by asking the controller's text helper.
 */
package de.talnolor.location.stationtable;

import android.arch.core.util.Function;
import android.support.annotation.Nullable;

import de.talnolor.data.request.stationtable.StationTableRequestParams;

class PrintButtonTextMapper implements Function<StationTableRequestParams, String> {

    final StationTableViewModel viewModel;

    PrintButtonTextMapper(StationTableViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public String apply(StationTableRequestParams input) {
        return printButtonText(input);
    }

    public String printButtonText(@Nullable StationTableRequestParams value) {
        // Null parameters count as a forward request, so the label falls back to the forward text.
        // Otherwise the request's own direction decides.
        return viewModel.controller.getHelper().getPrintButtonText(value == null || value.isForward());
    }

}
