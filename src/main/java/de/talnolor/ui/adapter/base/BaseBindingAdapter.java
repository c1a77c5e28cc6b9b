/*
 * Gives a RecyclerView whose rows all inflate the one layout passed to the constructor; subclasses
 * only supply a view model per position. Each bind sets that model as the layout's model variable
 * and applies it at once.
 */
package de.talnolor.ui.adapter.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.talnolor.android.BR;

/**
 * A list whose rows are one data-binding layout, each bound to the view model (variable "model")
 * the subclass makes for its position.
 */
public abstract class BaseBindingAdapter extends RecyclerView.Adapter<BaseBindingAdapter.BindingHolder> {

    private final int layoutRes;

    protected BaseBindingAdapter(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Called on every bind, so a row scrolled back into view gets a fresh model rather than an
     * earlier one.
     */
    protected abstract Object createViewModel(int position);

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BindingHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutRes, parent, false,
                DataBindingUtil.getDefaultComponent()));
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        holder.binding.setVariable(BR.model, createViewModel(position));
        // Applies the bindings now rather than on the next frame, so the row shows its new values
        // before it is laid out.
        holder.binding.executePendingBindings();
    }

    public static class BindingHolder extends RecyclerView.ViewHolder {

        final ViewDataBinding binding;

        BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
