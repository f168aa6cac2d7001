/* Stand-in for the app's backend routes (stubs/server): wallet, bank cards, withdrawal, E-coins, VIP, invitations and prizes. */
package server;

class WalletRoutes extends Area {

    WalletRoutes(Area routes) {
        super(routes.st, routes.routes);
    }
}
