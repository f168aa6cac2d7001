/* Stand-in for the app's backend routes (stubs/server): the mall: goods, shops, cart, orders, payment and after-sales. */
package server;

class MallRoutes extends Area {

    MallRoutes(Area routes) {
        super(routes.st, routes.routes);
    }
}
