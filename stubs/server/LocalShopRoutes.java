/* Stand-in for the app's backend routes (stubs/server): local shops, pay-at-shop orders and reservations. */
package server;

class LocalShopRoutes extends Area {

    LocalShopRoutes(Area routes) {
        super(routes.st, routes.routes);
    }
}
