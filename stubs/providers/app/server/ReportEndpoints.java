/* The app server stand-in's endpoints of the software update (/sms?cmd=softwareUpdate), feedback (/sms?cmd=feedback), alive and KPI reports (/q), ads (/api/publicmsg.php). */
package app.server;

public class ReportEndpoints {
	ReportEndpoints(AppServer server) {
	}
}
