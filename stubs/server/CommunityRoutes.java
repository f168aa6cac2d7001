/* Stand-in for the app's backend routes (stubs/server): community, topics, posts, news and messages. */
package server;

class CommunityRoutes extends Area {

    CommunityRoutes(Area routes) {
        super(routes.st, routes.routes);
    }
}
