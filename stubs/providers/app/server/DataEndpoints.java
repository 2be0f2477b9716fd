/* The app server stand-in's endpoints of the public-number directory (/pubnumber/info.php), rule database (/api/sms_ver_dl.php), avatars (/api/headver.php, /api/headpic.php). */
package app.server;

public class DataEndpoints {
	DataEndpoints(AppServer server) {
	}
}
