/* Stand-in for the app's backend routes (stubs/server): account, profile, settings and certification. */
package server;

class AccountRoutes extends Area {

    AccountRoutes(Area routes) {
        super(routes.st, routes.routes);
    }
}
