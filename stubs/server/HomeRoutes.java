/* Stand-in for the app's backend routes (stubs/server): the home page, events, lessons, surveys, games and talent recruiting. */
package server;

class HomeRoutes extends Area {

    HomeRoutes(Area routes) {
        super(routes.st, routes.routes);
    }
}
