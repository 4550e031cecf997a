// Part of the stand-in for the app's back end: the list of its areas.
package backend;

/** Every area of the back end, one line each. */
final class Areas {
    private Areas() {
    }

    static void all(Routes r) {
        new StartApi().routes(r);
        new LoginApi().routes(r);
        new CityApi().routes(r);
        new HomeApi().routes(r);
        new ShowsApi().routes(r);
        new FoodApi().routes(r);
        new TicketsApi().routes(r);
        new GiftCardApi().routes(r);
        new PayApi().routes(r);
        new LoyaltyApi().routes(r);
        new WifiApi().routes(r);
    }
}
