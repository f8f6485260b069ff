# Stand-in for the clinic server (CommonUtilities.SERVER_URL): answers the app's index.php actions
# with JSON from clinic_data.json and serves placeholder PNGs from images/ at /images/NAME.png.
# Run: python3 stubs/server/clinic_server.py PORT   (listens on 127.0.0.1:PORT)
# Every reply is {"status": "1" or "0", "message": "...", "data": [objects]}.
# Sign-ins, profile edits, appointments and device registrations live in memory only;
# GET index.php?action=state shows the appointments and devices held.
import copy
import json
import math
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "clinic_data.json"), encoding="utf-8") as f:
    DB = json.load(f)
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
APPOINTMENTS, DEVICES = [], []


def ok(data, message=""):
    return {"status": "1", "message": message, "data": data}


def fail(message):
    return {"status": "0", "message": message, "data": []}


def rows(data, empty_message):
    return ok(data) if data else fail(empty_message)


def urls(item):
    """A copy with image file names turned into absolute URLs."""
    item = copy.deepcopy(item)
    for key in ("photo", "image", "infoimage"):
        if item.get(key) and "://" not in item[key]:
            item[key] = "http://127.0.0.1:%d/images/%s" % (PORT, item[key])
    return item


def by_id(items, key, value):
    return next((i for i in items if i[key] == value), None)


def km(lat1, lng1, lat2, lng2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lng2 - lng1) / 2) ** 2
    return 6371 * 2 * math.asin(math.sqrt(a))


def search(items, p, what):
    found = [urls(c) for c in items
             if all(not p.get(k) or p[k].lower() == c[k].lower() for k in ("country", "state", "city"))]
    try:
        lat, lng = float(p.get("latitude", "")), float(p.get("longitude", ""))
    except ValueError:
        lat = None
    for c in found:
        c["distance"] = "" if lat is None else "%.1f" % km(lat, lng, float(c["latitude"]), float(c["longitude"]))
    if lat is not None:
        found.sort(key=lambda c: float(c["distance"]))
    return rows(found, "No %s found" % what)


def doctor(d):
    d = urls(d)
    d["department"] = by_id(DB["departments"], "id", d["depid"])["name"]
    d["clinicname"] = by_id(DB["centres"], "id", d["clinicid"])["name"]
    return d


def find_doctor(p):
    name, dep, hosp = p.get("name", "").lower(), p.get("depid", ""), p.get("hospital", "").strip().lower()
    found = [doctor(d) for d in DB["doctors"]]
    found = [d for d in found if name in d["name"].lower() and (not dep or d["depid"] == dep)
             and (not hosp or d["clinicname"].lower() == hosp)]
    return rows(found, "No doctors found")


def departments(hospid, everyone=False):
    return [{"id": d["id"], "name": d["name"], "description": d["description"]}
            for d in DB["departments"] if everyone or hospid in d["centres"]]


def of_centre(key, p):
    return [urls(i) for i in DB[key] if i["hospid"] == p.get("hospid")]


def centre_reply(p, make, empty_message):
    c = by_id(DB["centres"], "id", p.get("hospid"))
    return ok([make(c)]) if c else fail(empty_message)


def tour(p):
    items = of_centre("gallery", p)
    for i in items:
        i.setdefault("video", "")
        i.setdefault("name", "")
    return rows(items, "No gallery items found")


def user_reply(u, message=""):
    return ok([{k: u[k] for k in ("userid", "name", "email", "phone")}], message)


def signin(p):
    u = by_id(DB["users"], "email", p.get("email", "").strip().lower())
    if not u or u["password"] != p.get("password"):
        return fail("Invalid email or password")
    return user_reply(u, "Signed in")


def profile(p):
    u = by_id(DB["users"], "userid", p.get("userid"))
    return user_reply(u) if u else fail("User not found")


def save_profile(p):
    u = by_id(DB["users"], "userid", p.get("userid"))
    if not u:
        return fail("User not found")
    if not p.get("name") or not p.get("email"):
        return fail("Name and email are required")
    u.update({k: p.get(k, "") for k in ("name", "email", "phone")})
    return user_reply(u, "Profile saved")


def appointment(p):
    if not by_id(DB["users"], "userid", p.get("userid")):
        return fail("Please sign in first")
    if not by_id(DB["doctors"], "id", p.get("doctorid")):
        return fail("Unknown doctor")
    a = {k: p.get(k, "") for k in ("userid", "doctorid", "clinicid", "date", "time", "note")}
    a["id"] = str(len(APPOINTMENTS) + 1)
    APPOINTMENTS.append(a)
    return ok([a], "Your appointment request has been sent")


def register(p):
    if not p.get("regid"):
        return fail("No registration id")
    DEVICES[:] = [d for d in DEVICES if d["regid"] != p["regid"]]
    DEVICES.append({k: p.get(k, "") for k in ("name", "email", "regid")})
    return ok([DEVICES[-1]], "Device registered")


ACTIONS = {
    "clinicList": lambda p: ok([urls(c) for c in DB["centres"]]),
    "findHospital": lambda p: ok([urls(c) for c in DB["centres"]]),
    "searchHospital": lambda p: search(DB["centres"], p, "hospitals"),
    "searchPharmacy": lambda p: search(DB["pharmacies"], p, "pharmacies"),
    "findDoctor": find_doctor,
    "docnameList": lambda p: ok([{"name": d["name"], "clinicid": d["clinicid"]} for d in DB["doctors"]]),
    "findDepartment": lambda p: rows(departments(p.get("hospid")), "No departments found"),
    "allDepartments": lambda p: ok(departments(None, True)),
    "departmentNames": lambda p: rows([{"name": d["name"]} for d in departments(p.get("hospid"), not p.get("hospid"))],
                                      "No departments found"),
    "emergencyNo": lambda p: centre_reply(p, lambda c: {"hospid": c["id"], "number": c["emergency"]},
                                          "No emergency number found"),
    "aboutHospital": lambda p: centre_reply(p, lambda c: urls({"hospid": c["id"], "description": c["about"],
                                                               "photo": c["photo"], "imageshow": c["imageshow"]}),
                                            "No details found"),
    "news": lambda p: rows(of_centre("news", p), "No news found"),
    "tour": tour,
    "insurance": lambda p: rows(of_centre("insurance", p), "No insurance found"),
    "facility": lambda p: rows(of_centre("facilities", p), "No facilities found"),
    "info": lambda p: ok([urls(DB["info"])]),
    "signin": signin,
    "profile": profile,
    "saveProfile": save_profile,
    "appointment": appointment,
    "register": register,
    "state": lambda p: ok([{"appointments": APPOINTMENTS, "devices": DEVICES}]),
}


class Handler(BaseHTTPRequestHandler):
    def answer(self, body=b""):
        url = urlparse(self.path)
        if url.path.endswith("index.php"):
            p = {k: v[0] for k, v in parse_qs(url.query).items()}
            p.update({k: v[0] for k, v in parse_qs(body.decode("utf-8")).items()})
            act = ACTIONS.get(p.get("action"), lambda p: fail("Unknown action"))
            return self.send(200, "application/json", json.dumps(act(p)).encode("utf-8"))
        name = os.path.join(HERE, "images", os.path.basename(url.path))
        if url.path.startswith("/images/") and os.path.isfile(name):
            with open(name, "rb") as f:
                return self.send(200, "image/png", f.read())
        self.send(404, "text/plain", b"Not found")

    def send(self, code, kind, data):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.answer()

    def do_POST(self):
        self.answer(self.rfile.read(int(self.headers.get("Content-Length") or 0)))


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
