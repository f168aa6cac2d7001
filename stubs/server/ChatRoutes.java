/* Stand-in for the app's backend routes (stubs/server): chat, contacts, groups and people nearby. */
package server;

class ChatRoutes extends Area {

    ChatRoutes(Area routes) {
        super(routes.st, routes.routes);
    }
}
