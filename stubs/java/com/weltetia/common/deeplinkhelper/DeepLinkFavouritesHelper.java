// Stand-in for the host app's favourites flags: set by other pages when they add or cancel a
// favourite, read by the list to reload.
package com.weltetia.common.deeplinkhelper;

public class DeepLinkFavouritesHelper {

    public static boolean hasAddFavorite;
    public static boolean hasCacelFavorite;
    public static boolean isCartToFavorite;
}
