/*
 * Groups products into sublists so that copies of the same product sit together, and gives the
 * cart's flat contents and total price. Adding finds a group whose first element equals the
 * product and appends to it, or opens a new group at the end. Removing matches by UUID and takes
 * off one copy. If a callback was given, each add or remove sends it the flattened contents.
 */
package co.tallato.MVP.Presenter.buy_tickets;

import co.tallato.sdk.Product;

import java.util.ArrayList;

public class ShoppingCart {
    private CartCallback callback;
    /**
     * Invariant: no group is ever empty, because a group holding one copy is removed instead of
     * emptied; getIndexOfProduct depends on this when it reads get(0).
     */
    private final ArrayList<ArrayList<Product>> mProductsInCart = new ArrayList<>();

    public ShoppingCart(ArrayList<Product> products){
        addProductsAndGroup(products);
    }

    public ArrayList<ArrayList<Product>> getProductsInCart(){
        return mProductsInCart;
    }

    public ArrayList<ArrayList<Product>> getmProductsInCart(){
        return mProductsInCart;
    }

    public ShoppingCart(){}

    public ShoppingCart(CartCallback cb){
        callback = cb;
    }

    private void addProductsAndGroup(ArrayList<Product> products){
        for(Product product : products){
            addProduct(product);
        }
    }

    /**
     * Adding A, B, A gives [[A, A], [B]].
     */
    public void addProduct(Product product){
        int groupIndex = getIndexOfProduct(product, mProductsInCart);

            if(!doesCartHaveProducts(groupIndex)){
                ArrayList<Product> group = new ArrayList<>();
                group.add(product);
                mProductsInCart.add(group);
            }else{
                mProductsInCart.get(groupIndex).add(product);
            }
        if (callback != null)
            callback.cartContentsChanged(getProductsUngrouped());
    }

    /**
     * Compares with equals against each group's first element and returns -1 when no group
     * matches.
     */
    private int getIndexOfProduct(Product product, ArrayList<ArrayList<Product>> productList){
        int groupIndex = 0;
        for (ArrayList<Product> group : productList){
            if(group.get(0).equals(product)){
                return groupIndex;
            }
            groupIndex++;
        }
        return -1;
    }

    /**
     * Walks groups from last to first. A matching group with several copies loses its last element
     * and the walk stops; a matching group with one copy is removed from the cart.
     */
    public void removeProduct(String productUUID){
        int group_index = mProductsInCart.size() - 1;

        for (int i = group_index; i >= 0; i--) {
        ArrayList<Product> this_group = mProductsInCart.get(i);

            if(productUUID.equals(this_group.get(0).getUuid())){
                if(this_group.size() == 1)
                    mProductsInCart.remove(this_group);
                else {
                    this_group.remove(this_group.size() - 1);
                    break;
                }
            }
        }
        if (callback != null)
            callback.cartContentsChanged(getProductsUngrouped());
    }

    private boolean doesCartHaveProducts(int groupIndex){
        return groupIndex != -1;
    }

    /**
     * Flattens groups in order: [[A, A], [B]] gives [A, A, B].
     */
    public ArrayList<Product> getProductsUngrouped(){
        ArrayList<Product> products = new ArrayList<>();
        for(ArrayList<Product> group : mProductsInCart){
            for (Product product : group) {
                products.add(product);
            }
        }
        return products;
    }

    /**
     * Adds the sale price of every copy: two copies at 250 and one at 100 give 600.
     */
    public int getTotalPrice(){
        int price = 0;
        for(ArrayList<Product> group : mProductsInCart){
            for (Product product : group) {
                price += product.getSalePrice();
            }
        }
        return price;

    }

    public interface CartCallback{
        public void cartContentsChanged(ArrayList<Product> contents);
    }


}
