#!/usr/bin/env python3
# Stand-in for the Hello Ride driver app's backend (the .../version_1_2_2/Registration/<action> API)
# and for the Google directions request that HomeFrag makes.
# It loads the seed (data.json next to this file, or --data FILE) into memory, a fresh copy on each
# start, and does the work of every action the app posts as {"data":{...}} JSON: sign-in issues a
# token, each driver call checks driver_id + token (status 2 when stale), rides move through
# pending -> accepted -> started -> completed/cancelled, and earnings, deposits and notifications
# are paged. Answers are {"status":1|0|2,"message":...,"data":...}, shaped as each api class's parse
# reads them. GET /maps/api/directions/json answers one straight route as encoded polylines.
# Usage: python3 stubs/backend/server.py [--port N] [--data FILE]   (prints "READY <port>")
import argparse
import datetime
import json
import math
import os
import secrets
import sys
import threading
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

EARNING_PAGE_RIDES = 5    # rides per earnings page; a week is never split across pages
NOTIFICATION_PAGE = 5     # notifications per page; deposits go one week per page
RIDE_STATUS_ID = {"pending": "0", "accepted": "1", "started": "2", "completed": "3", "cancelled": "4"}
PROFILE_KEYS = ("driver_id", "token", "driver_email", "driver_phone", "driver_image", "device_token",
                "driver_firstname", "driver_lastname", "emailverify", "driver_address", "vehicle_model",
                "vehicle_number", "driver_licence_number", "bank_holder_name", "ifsc_code",
                "bank_account_number", "available", "driver_status", "vehicle_type", "company_driver",
                "driver_type", "vehicle_color", "cancel_penalty", "cancel_penalty_label")
EXPIRED = "Your session has expired. Please sign in again."

state = {}
lock = threading.Lock()


class Refused(Exception):
    def __init__(self, message, status=0):
        super().__init__(message)
        self.status = status


def ok(message, data=None, **extra):
    return dict({"status": 1, "message": message, "data": {} if data is None else data}, **extra)


def now():
    return datetime.datetime.now().strftime("%Y-%m-%d %H:%M:%S")


def session(d):
    """The driver that driver_id + token name, or status 2 when either is unknown or stale."""
    drv = state["drivers"].get(str(d.get("driver_id", "")))
    if drv is None or not drv["token"] or d.get("token") != drv["token"]:
        raise Refused(EXPIRED, 2)
    return drv


def profile(drv):
    return {k: drv[k] for k in PROFILE_KEYS}


def page_of(d, total):
    try:
        page = int(d.get("page") or 1)
    except ValueError:
        raise Refused("Invalid page number")
    if page < 1 or page > total:
        raise Refused("No more records found")
    return page


def driver_by_email(d):
    """The request's driver_email as the drivers hold it, and that driver or None."""
    email = str(d.get("driver_email", "")).strip().lower()
    return email, next((x for x in state["drivers"].values() if x["driver_email"] == email), None)


def ride_of(drv, req_id, statuses, refusal="This ride is not available"):
    r = state["rides"].get(str(req_id))
    if r is None or r["driver_id"] != drv["driver_id"] or r["status"] not in statuses:
        raise Refused(refusal)
    return r


def current_ride(drv, status):
    for r in state["rides"].values():
        if r["driver_id"] == drv["driver_id"] and r["status"] == status:
            return r
    raise Refused("You have no %s ride" % status)


def ride_summary(r):
    keys = ("req_id", "module_type", "user_id", "user_name", "user_phone", "pickup_address",
            "pickup_latitude", "pickup_longitude", "drop_address", "drop_latitude", "drop_longitude",
            "rate_per_mile", "miles", "amount")
    return dict({k: r[k] for k in keys}, status=r["status"].capitalize(), status_id=RIDE_STATUS_ID[r["status"]])


def week_of(date):
    day = datetime.datetime.strptime(date, "%Y-%m-%d %H:%M:%S").date()
    monday = day - datetime.timedelta(days=day.weekday())
    return monday, monday + datetime.timedelta(days=6)


def by_week(rows, date_key):
    """Rows (newest first) as [(monday, sunday, [rows of that week])], newest week first."""
    weeks = []
    for row in sorted(rows, key=lambda x: x[date_key], reverse=True):
        monday, sunday = week_of(row[date_key])
        if not weeks or weeks[-1][0] != monday:
            weeks.append((monday, sunday, []))
        weeks[-1][2].append(row)
    return weeks


def span(monday, sunday):
    return "%s - %s" % (monday.strftime("%d %b %Y"), sunday.strftime("%d %b %Y"))


# ---- actions: each takes the request's "data" object and returns the answer ----

def login(d):
    _, drv = driver_by_email(d)
    if drv is None or drv["driver_password"] != d.get("driver_password"):
        raise Refused("Invalid email or password")
    drv["token"] = secrets.token_hex(16)
    drv["device_token"] = str(d.get("device_token", ""))
    return ok("Login successfully", profile(drv))


def logout(d):
    drv = session(d)
    drv.update(token="", device_token="", driver_status="0")
    return ok("Logout successfully")


def change_driver_status(d):
    drv = session(d)
    value = str(d.get("driver_status", ""))
    if value not in ("0", "1"):
        raise Refused("Invalid driver status")
    drv["driver_status"] = value
    return ok("You are now " + ("online" if value == "1" else "offline"), {"driver_status": value})


def accept_request(d):
    drv = session(d)
    r = state["rides"].get(str(d.get("req_id", "")))
    if r is None or r["status"] != "pending" or r["offered_to"] != drv["driver_id"]:
        raise Refused("This ride request is no longer available")
    r.update(status="accepted", driver_id=drv["driver_id"], offered_to="")
    drv["available"] = "1"
    return ok("Request accepted", ride_summary(r))


def skip_request(d):
    drv = session(d)
    r = next((x for x in state["rides"].values()
              if x["status"] == "pending" and x["offered_to"] == drv["driver_id"]), None)
    if r is None:
        raise Refused("You have no pending request")
    r["offered_to"] = ""
    r["skipped_by"].append(drv["driver_id"])
    drv["available"] = "0"
    return ok("Request skipped", {"req_id": r["req_id"]})


def start_trip(d):
    drv = session(d)
    r = current_ride(drv, "accepted")
    r.update(status="started", start_date=now())
    return ok("Trip started", ride_summary(r))


def complete_trip(d):
    drv = session(d)
    try:
        miles = float(d.get("miles", ""))
    except ValueError:
        raise Refused("Invalid miles")
    r = current_ride(drv, "started")
    amount = math.ceil(miles * float(r["rate_per_mile"]))
    r.update(status="completed", complete_date=now(), miles="%.2f" % miles, amount=str(amount),
             payment_status="Received", transaction_id="TXN%s%s" % (r["req_id"], secrets.token_hex(3).upper()))
    drv["available"] = "0"
    return ok("Trip completed", ride_summary(r))


def user_review(d):
    drv = session(d)
    r = ride_of(drv, d.get("req_id", ""), ("completed",))
    point = str(d.get("point", ""))
    if point not in ("1", "2", "3", "4", "5"):
        raise Refused("Please give a rating from 1 to 5")
    r["rating"] = point
    return ok("Thank you for your review", {"req_id": r["req_id"], "point": point})


def share_experience(d):
    drv = session(d)
    r = ride_of(drv, d.get("req_id", ""), ("completed",))
    text = str(d.get("experience", "")).strip()
    if not text:
        raise Refused("Please share your experience")
    r["experience"] = text
    return ok("Thank you for sharing your experience", {"req_id": r["req_id"]})


def cancel_reason_list(d):
    kind = str(d.get("reason_type", "2"))
    rows = [{"reason_id": x["reason_id"], "reason_detail": x["reason_detail"]}
            for x in state["cancel_reasons"] if x["reason_type"] == kind]
    if not rows:
        raise Refused("No cancel reasons found")
    return ok("Cancel reasons", rows)


def cancel_ride(d):
    drv = session(d)
    r = ride_of(drv, d.get("req_id", ""), ("accepted", "started"), "This ride can no longer be cancelled")
    reason = str(d.get("cancel_reason", "")).strip()
    reason = next((x["reason_detail"] for x in state["cancel_reasons"] if x["reason_id"] == reason), reason)
    if not reason:
        raise Refused("Please select a cancel reason")
    try:
        meters = float(d.get("meter") or 0)
    except ValueError:
        raise Refused("Invalid meter")
    r.update(status="cancelled", cancel_reason=reason, cancel_by=str(d.get("cancel_by", "2")),
             complete_date=now(), miles="%.2f" % (meters * 0.000621371192))
    drv["available"] = "0"
    return ok("Ride request cancelled", profile(drv))


def earning(d):
    drv = session(d)
    rides = [r for r in state["rides"].values()
             if r["driver_id"] == drv["driver_id"] and r["status"] in ("completed", "cancelled")]
    pages = []  # whole weeks, up to EARNING_PAGE_RIDES rides a page
    for week in by_week(rides, "created_date"):
        if not pages or sum(len(w[2]) for w in pages[-1]) + len(week[2]) > EARNING_PAGE_RIDES:
            pages.append([])
        pages[-1].append(week)
    if not pages:
        raise Refused("Earning not found")
    page = page_of(d, len(pages))
    data = [{"weekNo": "Week %d: %s" % (monday.isocalendar()[1], span(monday, sunday)),
             "week_data": [{"req_id": r["req_id"], "amount": r["amount"] or "0", "miles": r["miles"],
                            "module_type": r["module_type"], "created_date": r["created_date"],
                            "status_id": RIDE_STATUS_ID[r["status"]], "status": r["status"].capitalize()}
                           for r in rows]}
            for monday, sunday, rows in pages[page - 1]]
    return ok("Earning list", data, total_page=len(pages))


def driver_deposit(d):
    drv = session(d)
    weeks = by_week([x for x in state["deposits"] if x["driver_id"] == drv["driver_id"]], "date")
    if not weeks:
        raise Refused("Deposit not found")
    page = page_of(d, len(weeks))
    monday, sunday, rows = weeks[page - 1]
    released = all(x["released"] == "1" for x in rows)
    data = [{"weekNo": "Week %d" % monday.isocalendar()[1],
             "weekRelese": "Released" if released else "Pending",
             "weekAmount": "%.2f" % sum(float(x["deposit_amount"]) for x in rows),
             "weekDate": span(monday, sunday),
             "week_data": [{k: x[k] for k in ("deposit_id", "driver_id", "deposit_amount", "date")} for x in rows]}]
    return ok("Deposit list", data, total_page=len(weeks))


def driver_notification_list(d):
    drv = session(d)
    rows = sorted((x for x in state["notifications"] if x["driver_id"] == drv["driver_id"]),
                  key=lambda x: x["created_date"], reverse=True)
    if not rows:
        raise Refused("No notifications found")
    total = (len(rows) + NOTIFICATION_PAGE - 1) // NOTIFICATION_PAGE
    page = page_of(d, total)
    chunk = rows[(page - 1) * NOTIFICATION_PAGE:page * NOTIFICATION_PAGE]
    data = {"page": page, "total_page": total,
            "notifications": [{k: x[k] for k in ("notification_id", "title", "message", "created_date")} for x in chunk]}
    return ok("Notification list", data, total_page=total)


def order_detail(d):
    r = state["rides"].get(str(d.get("req_id", "")))
    if r is None:
        raise Refused("Order not found")
    drv = state["drivers"].get(r["driver_id"], {})
    data = dict(ride_summary(r), order_number="HR%06d" % int(r["req_id"]),
                user_image=r["user_image"], driver_name=" ".join((drv.get("driver_firstname", ""), drv.get("driver_lastname", ""))).strip(),
                subtotal=r["amount"] or "0", tax="0", total_amount=r["amount"] or "0",
                payment_status=r["payment_status"], transaction_id=r["transaction_id"],
                created_date=r["created_date"], start_date=r["start_date"], complete_date=r["complete_date"],
                cancel_reason=r["cancel_reason"], cancel_by=r["cancel_by"], rating=r["rating"])
    return ok("Order detail", data)


def forgot_password(d):
    email, drv = driver_by_email(d)
    if drv is None:
        raise Refused("This email is not registered with us")
    drv["reset_code"] = "%04d" % secrets.randbelow(10000)
    print("mail to %s: verification code %s" % (email, drv["reset_code"]), file=sys.stderr, flush=True)
    return ok("A verification code has been sent to your email", {"driver_email": email})


def reset_password(d):
    _, drv = driver_by_email(d)
    if drv is None:
        raise Refused("This email is not registered with us")
    new = str(d.get("newpassword", ""))
    if not new:
        raise Refused("Please enter a new password")
    drv["driver_password"] = new
    return ok("Password changed successfully")


def update_user_info(d):
    drv = session(d)
    first, last = str(d.get("first_name", "")).strip(), str(d.get("last_name", "")).strip()
    phone = str(d.get("phone", "")).strip()
    if not first or not last or not phone:
        raise Refused("Please enter first name, last name and phone")
    drv.update(driver_firstname=first, driver_lastname=last, driver_phone=phone)
    if d.get("profile_image"):
        drv["driver_image"] = str(d["profile_image"])
    return ok("Profile updated successfully", profile(drv))


def cms_page(d):
    page = state["cms_pages"].get(str(d.get("page", "")))
    if page is None:
        raise Refused("Page not found")
    return dict(ok("CMS page", page), **page)


def driver_help(d):
    return ok("Help settings", state["help"])


def check_version(d):
    session(d)
    return ok("Current version", state["app_version"])


ACTIONS = {
    "login": login, "logout": logout, "changeDriverStatus": change_driver_status,
    "acceptRequest": accept_request, "skipRequest": skip_request, "startTrip": start_trip,
    "completeTrip": complete_trip, "userReview": user_review, "shareExperience": share_experience,
    "cancelReasonList": cancel_reason_list, "cancelRide": cancel_ride, "earning": earning,
    "driverDeposit": driver_deposit, "driverNotificationList": driver_notification_list,
    "orderDetail": order_detail, "forgotPassword": forgot_password, "resetPassword": reset_password,
    "updateUserInfo": update_user_info, "cmsPage": cms_page, "driverHelp": driver_help,
    "CheckVersion": check_version,
}


# ---- directions: one straight route, split into steps, as Google's encoded polylines ----

def encode_polyline(points):
    out, last = [], (0, 0)
    for lat, lng in points:
        cur = (int(round(lat * 1e5)), int(round(lng * 1e5)))
        for delta in (cur[0] - last[0], cur[1] - last[1]):
            v = ~(delta << 1) if delta < 0 else delta << 1
            while v >= 0x20:
                out.append(chr((0x20 | (v & 0x1f)) + 63))
                v >>= 5
            out.append(chr(v + 63))
        last = cur
    return "".join(out)


def directions(query):
    try:
        (olat, olng), (dlat, dlng) = ([float(x) for x in query[k][0].split(",")] for k in ("origin", "destination"))
    except (KeyError, ValueError):
        return {"status": "INVALID_REQUEST", "routes": []}
    n = 4  # steps, each a straight piece with a middle point

    def at(t):
        return olat + (dlat - olat) * t, olng + (dlng - olng) * t
    steps = [{"polyline": {"points": encode_polyline([at(i / n), at((i + 0.5) / n), at((i + 1) / n)])}}
             for i in range(n)]
    return {"status": "OK", "routes": [{"legs": [{"steps": steps}]}]}


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, obj):
        body = json.dumps(obj).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        path = urllib.parse.urlparse(self.path).path
        handler = ACTIONS.get(path.rsplit("/", 1)[-1]) if "/Registration/" in path else None
        if handler is None:
            return self.answer(404, {"status": 0, "message": "Unknown action", "data": {}})
        try:
            data = json.loads(raw.decode("utf-8") or "{}").get("data", {})
            if not isinstance(data, dict):
                raise ValueError
        except (ValueError, AttributeError):
            return self.answer(200, {"status": 0, "message": "Invalid request", "data": {}})
        with lock:
            try:
                result = handler(data)
            except Refused as e:
                result = {"status": e.status, "message": str(e), "data": {}}
        self.answer(200, result)

    def do_GET(self):
        url = urllib.parse.urlparse(self.path)
        if url.path.endswith("/maps/api/directions/json"):
            return self.answer(200, directions(urllib.parse.parse_qs(url.query)))
        self.answer(404, {"status": "NOT_FOUND", "routes": []})

    def log_message(self, fmt, *args):
        pass


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    p = argparse.ArgumentParser(description="Hello Ride backend stand-in")
    p.add_argument("--port", type=int, default=8765)
    p.add_argument("--data", default=os.path.join(here, "data.json"))
    args = p.parse_args()
    with open(args.data, encoding="utf-8") as f:
        state.update(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("READY %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
