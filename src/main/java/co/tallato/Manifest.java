/*
 * Holds the name string of the app's inter-app permission constant.
 */
package co.tallato;

public final class Manifest {
  public static final class permission {
    public static final String INTERAPP="com.bytetoken.oneticket.permission.INTERAPP";
  }
}
