/* The app server stand-in's endpoints of the quick reply (/quicktype.php) and correction (/swc.php). */
package app.server;

public class QuickTypeEndpoints {
	QuickTypeEndpoints(AppServer server) {
	}
}
