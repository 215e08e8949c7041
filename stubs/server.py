#!/usr/bin/env python3
"""Stand-in for the app's booking server, which can't be had here.

Serves the app's contract on 127.0.0.1:8080 with Python's standard library: form-encoded POSTs
login, products, book and mybookings, and GET images/NAME. Users and products come from
data.json beside it; bookings are kept in memory, under the user's id.
"""
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json")) as f:
    DATA = json.load(f)
with open(os.path.join(HERE, "product.png"), "rb") as f:
    IMAGE = f.read()
BOOKINGS = {}


class Handler(BaseHTTPRequestHandler):

    def do_POST(self):
        form = dict(parse_qsl(self.rfile.read(int(self.headers["Content-Length"] or 0)).decode()))
        path = self.path.strip("/")
        if path == "login":
            ids = [u["id"] for u in DATA["users"] if (u["email"], u["password"]) == (form.get("email"), form.get("password"))]
            answer = {"id": ids[0], "message": "Welcome"} if ids else {"message": "Wrong email or password"}
        elif path == "products":
            images = "http://%s/images/" % self.headers["Host"]
            answer = {"products": [dict(p, productImage1=images + p["id"] + ".png", productImage2=images + p["id"] + ".png")
                                   for p in DATA["products"].get(form.get("id"), [])]}
        elif path == "book":
            booking = {key: form[key] for key in ("name", "description", "price", "days", "date", "total")}
            BOOKINGS.setdefault(form["id"], []).append(dict(booking, img1=form["image1"]))
            answer = {"message": "Booked %s for %s days from %s" % (form["name"], form["days"], form["date"])}
        elif path == "mybookings":
            answer = {"bookings": BOOKINGS.get(form.get("id"), [])}
        else:
            return self.send_error(404)
        self.reply("application/json", json.dumps(answer).encode())

    def do_GET(self):
        if not self.path.startswith("/images/"):
            return self.send_error(404)
        self.reply("image/png", IMAGE)

    def reply(self, kind, body):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", 8080), Handler).serve_forever()
