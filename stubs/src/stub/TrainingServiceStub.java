package stub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the institute's trainee web service (WCF/TraineeFacade.svc and WCF/Facade.svc),
 * which cannot be reached from here. It serves the app's methods on 127.0.0.1 from the data file
 * stubs/data.json, kept in memory, so registrations, activations and updates last while it runs.
 * Every request's SecurityToken must decrypt, with stubs/private_key, to "IPAMobileApp_" + its
 * AppKey, or it answers 401. What the real service texts or e-mails (activation codes, PDF
 * reports) is written as a file to the outbox folder.
 */
public class TrainingServiceStub {

	static final String SUCCESS = "Success";
	static final String FAIL = "Fail";
	static final int PAGE_SIZE = 10;

	private final HttpServer server;
	private final JsonObject data;
	private final File outbox;
	private final PrivateKey privateKey;
	private final Map<String, String> activationCodes = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();

	public TrainingServiceStub(int port, File stubDir, File outbox) throws Exception {
		try (Reader reader = Files.newBufferedReader(new File(stubDir, "data.json").toPath(), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
		String key = new String(Files.readAllBytes(new File(stubDir, "private_key").toPath()), StandardCharsets.US_ASCII);
		privateKey = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
		this.outbox = outbox;
		outbox.mkdirs();
		final byte[] image = Files.readAllBytes(new File(stubDir, "news.png").toPath());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/WCF/", exchange -> handle(exchange));
		server.createContext("/images/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, image.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(image);
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			Map<String, String> query = parse(exchange.getRequestURI().getRawQuery(), "&", true);
			if (!isAuthorized(query.get("SecurityToken"), query.get("AppKey"))) {
				status = 401;
				body = "";
			} else {
				String[] path = exchange.getRequestURI().getPath().split("/", 5);
				// path: "", "WCF", facade, method, parameters
				Map<String, String> params = path.length > 4 ? parse(path[4], "/", false) : new HashMap<String, String>();
				if ("POST".equals(exchange.getRequestMethod())) {
					try (InputStream in = exchange.getRequestBody()) {
						JsonObject json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
						for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
							params.put(entry.getKey(), entry.getValue().getAsString());
						}
					}
				}
				JsonElement answer = answer(path[2] + "/" + path[3], params);
				if (answer == null) {
					status = 404;
					body = "";
				} else {
					body = answer.toString();
				}
			}
		} catch (RuntimeException e) {
			status = 500;
			body = "";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parse(String text, String separator, boolean decode) {
		Map<String, String> map = new HashMap<String, String>();
		if (text != null) {
			for (String pair : text.split(separator)) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					String value = pair.substring(eq + 1);
					map.put(pair.substring(0, eq), decode ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
				}
			}
		}
		return map;
	}

	private boolean isAuthorized(String token, String appKey) {
		if (token == null || appKey == null) {
			return false;
		}
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			String plain = new String(cipher.doFinal(Base64.getDecoder().decode(token)), StandardCharsets.UTF_8);
			return plain.equals("IPAMobileApp_" + appKey);
		} catch (Exception e) {
			return false;
		}
	}

	private synchronized JsonElement answer(String method, Map<String, String> p) throws IOException {
		switch (method) {
		case "TraineeFacade.svc/LoginToApplication":
			return login(p.get("NationalID"), p.get("Password"));
		case "TraineeFacade.svc/RegisterUser":
		case "TraineeFacade.svc/ForgetPassword":
			return reply(sendActivationCode(p.get("NationalID"), p.get("MobileNumber")));
		case "TraineeFacade.svc/ActivateUser":
		case "TraineeFacade.svc/ActivatePassword":
			return reply(activate(p.get("NationalID"), p.get("ActiviationCode"), p.get("Password")));
		case "TraineeFacade.svc/GetInformationForLoggedInUser":
			return information(traineeBy("TraineeId", p.get("TraineeID")));
		case "TraineeFacade.svc/UpdateInformationForLoggedInUser":
			return reply(update(traineeBy("TraineeId", p.get("TraineeId")), p));
		case "TraineeFacade.svc/GetAbsenceForLoggedInUser":
			return absence(traineeBy("TraineeId", p.get("TraineeID")));
		case "TraineeFacade.svc/GetQualificationStatusForLoggedInUser":
			return records(traineeBy("TraineeId", p.get("TraineeID")), "Grades");
		case "TraineeFacade.svc/SendAsPDF":
			return reply(sendReport(traineeBy("TraineeId", p.get("ID")), p.get("ServiceCode")));
		case "TraineeFacade.svc/GetScheduleForLoggedInUser":
			return records(traineeBy("TraineeId", p.get("TraineeID")), "Schedule");
		case "TraineeFacade.svc/GetScheduleTimes":
			return select("scheduleTimes", "ProgCode", p.get("ProgCode"), "BranchCode", p.get("BranchCode"));
		case "TraineeFacade.svc/GetProgramsForLoggedInUser":
			return records(traineeBy("TraineeId", p.get("TraineeID")), "Programs");
		case "TraineeFacade.svc/GetNominationsForLoggedInUser":
			return records(traineeBy("TraineeId", p.get("TraineeID")), "Nominations");
		case "TraineeFacade.svc/GetBranches":
			return data.get("branches");
		case "TraineeFacade.svc/GetTerms":
			return data.get("terms");
		case "TraineeFacade.svc/GetOrientedProgramsForLoggedInUser":
			return select("orientedPrograms", "BranchCode", p.get("BranchCode"), "TermNo", p.get("TermNo"));
		case "Facade.svc/GetNews":
			return page(news(p.get("Language")), p.get("PageIndex"));
		case "Facade.svc/GetEvents":
			return page(inLanguage("events", p.get("Language")), p.get("PageIndex"));
		case "Facade.svc/GetJobs":
			return inLanguage("jobs", p.get("Language"));
		default:
			return null;
		}
	}

	private JsonObject traineeBy(String key, String value) {
		for (JsonElement trainee : data.getAsJsonArray("trainees")) {
			if (value != null && value.equals(text(trainee.getAsJsonObject(), key))) {
				return trainee.getAsJsonObject();
			}
		}
		return null;
	}

	private static String text(JsonObject object, String key) {
		JsonElement element = object.get(key);
		return element == null || element.isJsonNull() ? null : element.getAsString();
	}

	private JsonObject login(String nationalId, String password) {
		JsonObject trainee = traineeBy("NationalId", nationalId);
		boolean authenticated = trainee != null && trainee.has("Password") && text(trainee, "Password").equals(password);
		JsonObject user = new JsonObject();
		for (String key : new String[] { "NameAR", "NameEN", "Email", "Mobile", "NationalId", "TraineeId", "ActivityCode" }) {
			user.addProperty(key, authenticated ? text(trainee, key) : "");
		}
		user.addProperty("IsAuthunticate", authenticated);
		return user;
	}

	/** The service's string replies are JSON string literals. */
	private static JsonPrimitive reply(boolean success) {
		return new JsonPrimitive(success ? SUCCESS : FAIL);
	}

	/** Makes a fresh activation code for the trainee and texts it, here to the outbox. */
	private boolean sendActivationCode(String nationalId, String mobile) throws IOException {
		JsonObject trainee = traineeBy("NationalId", nationalId);
		if (trainee == null || !text(trainee, "Mobile").equals(mobile)) {
			return false;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		activationCodes.put(nationalId, code);
		Files.write(new File(outbox, nationalId + ".txt").toPath(), code.getBytes(StandardCharsets.UTF_8));
		return true;
	}

	private boolean activate(String nationalId, String code, String password) {
		JsonObject trainee = traineeBy("NationalId", nationalId);
		if (trainee == null || code == null || !code.equals(activationCodes.get(nationalId))) {
			return false;
		}
		activationCodes.remove(nationalId);
		trainee.addProperty("Password", password);
		return true;
	}

	private static JsonObject information(JsonObject trainee) {
		JsonObject information = new JsonObject();
		if (trainee != null) {
			information.add("PersonalInformation", trainee.get("Personal"));
			information.add("JobInformation", trainee.get("Job"));
		}
		return information;
	}

	private static boolean update(JsonObject trainee, Map<String, String> p) {
		if (trainee == null || !trainee.has("Personal")) {
			return false;
		}
		JsonObject personal = trainee.getAsJsonObject("Personal");
		for (String key : new String[] { "Mobile", "Tel", "Email" }) {
			personal.addProperty(key, p.get(key));
		}
		return true;
	}

	/** The trainee's absence record; IsEmpty tells whether any absence is counted. */
	private static JsonObject absence(JsonObject trainee) {
		if (trainee == null || !trainee.has("Absence")) {
			return null;
		}
		JsonObject absence = trainee.getAsJsonObject("Absence").deepCopy();
		absence.addProperty("IsEmpty", Integer.parseInt(text(absence, "TotalAbsence")) == 0);
		return absence;
	}

	private static JsonArray records(JsonObject trainee, String key) {
		return trainee != null && trainee.has(key) ? trainee.getAsJsonArray(key) : new JsonArray();
	}

	private JsonArray select(String list, String key1, String value1, String key2, String value2) {
		JsonArray selected = new JsonArray();
		for (JsonElement element : data.getAsJsonArray(list)) {
			JsonObject object = element.getAsJsonObject();
			if (text(object, key1).equals(value1) && text(object, key2).equals(value2)) {
				selected.add(object);
			}
		}
		return selected;
	}

	/** Writes the report that ServiceCode names (01 grade, 02 schedule) for the trainee to the outbox, as the real service e-mails it. */
	private boolean sendReport(JsonObject trainee, String serviceCode) throws IOException {
		String key = "01".equals(serviceCode) ? "Grades" : "02".equals(serviceCode) ? "Schedule" : null;
		if (trainee == null || key == null) {
			return false;
		}
		String report = key + " report for " + text(trainee, "NameEN") + " (" + text(trainee, "TraineeId") + ")\n"
				+ records(trainee, key) + "\n";
		Files.write(new File(outbox, text(trainee, "TraineeId") + "-" + serviceCode + ".txt").toPath(),
				report.getBytes(StandardCharsets.UTF_8));
		return true;
	}

	private JsonArray inLanguage(String list, String language) {
		JsonObject byLanguage = data.getAsJsonObject(list);
		return byLanguage.has(language) ? byLanguage.getAsJsonArray(language) : new JsonArray();
	}

	/** The news items, each pointing at an image this server serves, with the number of pages. */
	private JsonArray news(String language) {
		JsonArray items = inLanguage("news", language);
		JsonArray news = new JsonArray();
		for (JsonElement element : items) {
			JsonObject item = element.getAsJsonObject().deepCopy();
			item.addProperty("RolloutImageURL", "http://127.0.0.1:" + getPort() + "/images/" + text(item, "Image"));
			item.remove("Image");
			item.addProperty("NumberOfPage", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			news.add(item);
		}
		return news;
	}

	/** Page pageIndex (from 1) of ten items; past the end an empty array. */
	private static JsonArray page(JsonArray items, String pageIndex) {
		JsonArray page = new JsonArray();
		int first = (Integer.parseInt(pageIndex) - 1) * PAGE_SIZE;
		for (int i = Math.max(first, 0); i < Math.min(first + PAGE_SIZE, items.size()); i++) {
			page.add(items.get(i));
		}
		return page;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("ipa.stub.port", "18731"));
		File stubDir = new File(System.getProperty("ipa.stub.dir", "stubs"));
		File outbox = new File(System.getProperty("ipa.stub.outbox", new File(stubDir, "outbox").getPath()));
		new TrainingServiceStub(port, stubDir, outbox);
		System.out.println("Trainee service stand-in on http://127.0.0.1:" + port + "/WCF/, outbox " + outbox);
	}
}
