#!/usr/bin/env python3
"""Stand-in for the app's REST API server, which cannot be had here.

Serves POST /rest/get-cards, /rest/get-card-infos and /rest/get-card-by-coordinates on
localhost:8090 from a JSON data file (data.json beside this file, or the path given as the first
argument). The whole request body must be the app's hourly key: the MD5 hex of the shared secret
followed by the local time as yyyy-MM-dd-HH (the hour before is taken too, at the turn of an hour);
any other body gets HTTP 403.

    python3 stubs/api/server.py [data.json]
"""
import datetime
import hashlib
import json
import math
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

SECRET = "REST_API_SECRET_PLACEHOLDER"


def valid_keys():
    now = datetime.datetime.now()
    return {hashlib.md5((SECRET + t.strftime("%Y-%m-%d-%H")).encode()).hexdigest()
            for t in (now, now - datetime.timedelta(hours=1))}


def haversine_km(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = (math.sin((p2 - p1) / 2) ** 2
         + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2)
    return 6371.0 * 2 * math.asin(math.sqrt(a))


class Api:
    def __init__(self, data):
        self.cards = data["cards"]

    @staticmethod
    def card(card):
        return {k: v for k, v in card.items() if k != "pharmacies"}

    def get_cards(self, q):
        state = q.get("state", [None])[0]
        return {"success": True, "cards": [self.card(c) for c in self.cards if c["state"] == state]}

    def get_card_infos(self, q):
        card_id = q.get("cardId", [""])[0]
        for c in self.cards:
            if str(c["cardId"]) == card_id:
                return {"success": True, "cardInfos": {"card": self.card(c), "pharmacies": c["pharmacies"]}}
        return {"success": False}

    def get_card_by_coordinates(self, q):
        lat, lon = float(q["latitude"][0]), float(q["longitude"][0])
        nearest = min(((haversine_km(lat, lon, p["latitude"], p["longitude"]), c)
                       for c in self.cards for p in c["pharmacies"]), key=lambda t: t[0], default=None)
        if nearest is None:
            return {"success": False}
        card = nearest[1]
        pharmacies = [dict(p, distance=round(haversine_km(lat, lon, p["latitude"], p["longitude"]), 3))
                      for p in card["pharmacies"]]
        return {"success": True, "cardInfos": {"card": self.card(card), "pharmacies": pharmacies}}


def handler(api):
    routes = {"/rest/get-cards": api.get_cards,
              "/rest/get-card-infos": api.get_card_infos,
              "/rest/get-card-by-coordinates": api.get_card_by_coordinates}

    class Handler(BaseHTTPRequestHandler):
        def do_POST(self):
            url = urlparse(self.path)
            body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()
            if url.path not in routes:
                return self.reply(404, {"success": False})
            if body.strip() not in valid_keys():
                return self.reply(403, {"success": False})
            try:
                return self.reply(200, routes[url.path](parse_qs(url.query)))
            except (KeyError, ValueError):
                return self.reply(400, {"success": False})

        def reply(self, status, payload):
            data = json.dumps(payload).encode()
            self.send_response(status)
            self.send_header("Content-Type", "application/json; charset=utf-8")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

    return Handler


def main():
    path = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
    with open(path, encoding="utf-8") as f:
        api = Api(json.load(f))
    server = ThreadingHTTPServer(("localhost", 8090), handler(api))
    print("API stand-in on http://localhost:8090 with " + path, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
