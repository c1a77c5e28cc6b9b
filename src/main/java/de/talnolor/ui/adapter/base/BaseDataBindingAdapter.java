/*
 * Gives a RecyclerView whose rows may use different layouts: the subclass names a layout and a
 * view model for each position, and the layout id doubles as the view type. Holders are created
 * from that id and bound to the lifecycle owner. On each bind they get the position's model as the
 * model variable.
 */
package de.talnolor.ui.adapter.base;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.talnolor.android.BR;

/**
 * A list whose rows are data-binding layouts: each position has its layout (the view type) and its
 * view model, bound as the variable "model". The bindings observe LiveData with the lifecycle owner.
 */
public abstract class BaseDataBindingAdapter extends RecyclerView.Adapter<BaseDataBindingAdapter.BindingHolder> {

    protected abstract Object getViewModel(int position);

    protected abstract int getLayoutId(int position);

    @Nullable
    protected abstract LifecycleOwner getLifecycleOwner();

    @Override
    public int getItemViewType(int position) {
        // Using the layout id as the view type lets onCreateViewHolder inflate viewType directly,
        // and it makes rows of the same layout share recycled holders.
        return getLayoutId(position);
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false,
                DataBindingUtil.getDefaultComponent());
        // Asked once for each created holder; with a null owner the binding does not observe
        // LiveData.
        binding.setLifecycleOwner(getLifecycleOwner());
        return new BindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        holder.binding.setVariable(BR.model, getViewModel(position));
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
