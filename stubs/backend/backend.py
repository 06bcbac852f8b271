#!/usr/bin/env python3
"""Stand-in for the servers the app talks to, for local runs and tests.

It replaces the app's own backend (all its host names: m.listings.example, m.directory.example,
m.bradevik.com, m.pagefinder.example, m.localdirectory.example, m.service.example,
social.directory.example and their -cfit/-ppt/-pm/-test variants), Foursquare's venue search, tips
and multi-menu API, the parking-lots search and the URL shortener. The app reaches it by having
scheme and host of every request replaced by http://127.0.0.1:<port>, so it routes on the path only.
It searches and serves the made-up data in data.json and keeps accounts, favourites, reviews,
photos, corrections and feedback in memory until it stops.

Usage: python3 backend.py PORT [DATA_JSON]   (PORT 0 picks a free port; the first line printed gives the address)
"""

import datetime
import email.parser
import email.policy
import hashlib
import html
import json
import math
import os
import re
import struct
import sys
import threading
import traceback
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from zoneinfo import ZoneInfo

SITE = "https://m.listings.example"
DAYS = ["Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"]
DAY_NAMES = ["Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"]
STOP_WORDS = {"in", "near", "the", "a", "an", "and", "of", "for", "at", "&"}
DEFAULT_RADIUS = 25.0
DEFAULT_PAGE_SIZE = 10


# ---------------------------------------------------------------- data and in-memory state

class Store:
    """The data set plus everything the app writes (accounts, favourites, reviews, photos...)."""

    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            d = json.load(f)
        self.d = d
        self.lock = threading.RLock()
        self.categories = {c["id"]: c for c in d["categories"]}
        self.businesses = {b["lid"]: b for b in d["businesses"]}
        for b in d["businesses"]:
            b["tz"] = next(c["tzid"] for c in d["cities"] if c["city"] == b["city"] and c["state"] == b["state"])
        self.movies = {m["id"]: m for m in d["movies"]}
        self.theaters = {t["id"]: t for t in d["theaters"]}
        self.places = []
        for c in d["cities"]:
            self.places.append(dict(c, name=c["city"], neighborhood=""))
            for n in c["neighborhoods"]:
                self.places.append(dict(c, name=n["name"], neighborhood=n["name"], zip=n["zip"], lat=n["lat"], lon=n["lon"]))
        self.states = {c["state"]: c["stateName"] for c in d["cities"]}
        self.users = {}
        self.next_user = 1001
        self.next_review = 95001
        self.next_photo = 6001
        self.uploads = {}          # image path -> (content type, bytes)
        self.corrections = []
        self.photo_reports = []
        self.feedback = []
        self.clicks = []
        self.short = {}            # hash -> long url
        for u in d["users"]:
            self.add_user(u["email"], u["password"], u["nickname"], u["zipcode"], u["userId"])
            fav = self.users[u["userId"]]["favourites"]
            fav["businesses"].extend(u["favourites"]["businesses"])
            for phone in u["favourites"]["people"]:
                p = self.person_by_phone(phone)
                if p:
                    fav["people"].append(person_record(p))

    def add_user(self, email_addr, password, nickname, zipcode, user_id=None):
        if user_id is None:
            user_id = "u%d" % self.next_user
        self.next_user += 1
        u = {"userId": user_id, "email": email_addr, "password": password, "nickname": nickname or "", "zipcode": zipcode or "",
             "favourites": {"businesses": [], "people": []}}
        self.users[user_id] = u
        return u

    def user_by_email(self, email_addr):
        email_addr = (email_addr or "").strip().lower()
        for u in self.users.values():
            if u["email"].lower() == email_addr:
                return u
        return None

    def person_by_phone(self, phone):
        digits = only_digits(phone)[-10:]
        for p in self.d["people"]:
            if digits and only_digits(p["phone"])[-10:] == digits:
                return p
        return None


STORE = None


# ---------------------------------------------------------------- small helpers

def only_digits(s):
    return re.sub(r"\D", "", s or "")


def norm(s):
    return re.sub(r"[^a-z0-9 ]", " ", (s or "").lower().replace("'", "")).split()


def miles(lat1, lon1, lat2, lon2):
    r = 3958.8
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lon2 - lon1)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 2 * r * math.asin(math.sqrt(a))


def to_float(s):
    try:
        return float(s)
    except (TypeError, ValueError):
        return None


def coordinate(s):
    """A latitude/longitude the app sends: decimal degrees, or its GPS form in millionths of a degree ("42360100")."""
    f = to_float(s)
    return f / 1e6 if f is not None and abs(f) > 180 else f


def to_int(s, default):
    try:
        return int(str(s).strip())
    except (TypeError, ValueError):
        return default


def value(v):
    return {"value": v}


def click_url(kind, lid, dest):
    # LOC must stay the last parameter: the app re-encodes everything after "&LOC".
    return value("%s/1/api/click.json?type=%s&lid=%s&LOC=%s" % (SITE, kind, lid, urllib.parse.quote(dest, safe="")))


def slug(s):
    return "-".join(norm(s))


def seo_url(b):
    return "%s/bp/%s-%s/%s-L%s.htm" % (SITE, slug(b["city"]), b["state"].lower(), slug(b["name"]), b["lid"])


def image(path):
    return "%s/images/%s" % (SITE, path)


def now_in(tzid):
    try:
        return datetime.datetime.now(ZoneInfo(tzid))
    except Exception:
        return datetime.datetime.now()


def city_of(city, state):
    for c in STORE.d["cities"]:
        if c["city"].lower() == (city or "").lower() and (not state or c["state"].lower() == state.lower()):
            return c
    return None


# ---------------------------------------------------------------- places: geocoding from the gazetteer

def address_of(place, lat=None, lon=None, street=None):
    a = {"name": "%s, %s" % (place["name"], place["state"]) if not place["neighborhood"] else
         "%s, %s, %s" % (place["neighborhood"], place["city"], place["state"]),
         "latitude": "%.6f" % (place["lat"] if lat is None else lat),
         "longitude": "%.6f" % (place["lon"] if lon is None else lon),
         "city": place["city"], "state": place["state"], "zip": place["zip"], "tzid": place["tzid"]}
    if place["neighborhood"]:
        a["neighborhood"] = place["neighborhood"]
    if street:
        a["street"] = street
        a["name"] = "%s, %s, %s" % (street, place["city"], place["state"])
    return a


def geocode(text):
    """Candidate addresses for a typed place: "Boston, MA", "boston ma", "02116", "Back Bay", "1 Main St, Boston MA"."""
    text = (text or "").strip()
    if not text:
        return []
    street = None
    parts = [p.strip() for p in text.split(",") if p.strip()]
    if len(parts) > 1 and re.match(r"^\d", parts[0]):
        street, parts = parts[0], parts[1:]
    rest = " ".join(parts)
    zipc = None
    m = re.search(r"\b(\d{5})(-\d{4})?$", rest)
    if m:
        zipc, rest = m.group(1), rest[:m.start()].strip()
    rest = rest.replace("-", " ")  # a link's "los-angeles" is "los angeles"
    # readings of the text as (place name, state), most specific first
    words = rest.split()
    readings = []
    if len(words) > 1 and words[-1].upper() in STORE.states:
        readings.append((" ".join(words[:-1]), words[-1].upper()))
    for code, full in STORE.states.items():
        if rest.lower().endswith(" " + full.lower()):
            readings.append((rest[:len(rest) - len(full)].strip(), code))
    readings.append((rest, None))
    for code, full in STORE.states.items():
        if rest.upper() == code or rest.lower() == full.lower():
            readings.append(("", code))
    for name, state in readings:
        found = []
        for p in STORE.places:
            if state and p["state"] != state:
                continue
            if name:
                if p["name"].lower() != name.lower():
                    continue
            elif zipc:
                if p["zip"] != zipc:
                    continue
            elif not state or p["neighborhood"]:
                continue
            found.append(p)
        if found:
            return [address_of(p, street=street) for p in found]
    return []


def reverse_geocode(lat, lon):
    best = min(STORE.places, key=lambda p: miles(lat, lon, p["lat"], p["lon"]))
    if best["neighborhood"] and miles(lat, lon, best["lat"], best["lon"]) > 2.0:
        best = min((p for p in STORE.places if not p["neighborhood"]), key=lambda p: miles(lat, lon, p["lat"], p["lon"]))
    return address_of(best, lat, lon)


def origin_of(q):
    """The search point of a request: its latitude/longitude, else its typed location, else its city/state."""
    lat, lon = coordinate(q.get("latitude")), coordinate(q.get("longitude"))
    if lat is not None and lon is not None:
        return lat, lon, reverse_geocode(lat, lon)
    for text in (q.get("location"), " ".join(x for x in (q.get("city"), q.get("state"), q.get("zip")) if x)):
        found = geocode(text)
        if found:
            a = found[0]
            return float(a["latitude"]), float(a["longitude"]), a
    return None


# ---------------------------------------------------------------- business listings

def categories_matching(text):
    """Category ids whose name, keyword or main category is the given phrase."""
    t = " ".join(norm(text))
    if not t:
        return set()
    ids = set()
    for c in STORE.categories.values():
        names = [c["name"]] + c["keywords"] + c["main"]
        if any(" ".join(norm(n)) == t for n in names) or " ".join(norm(c["name"])).rstrip("s") == t.rstrip("s"):
            ids.add(c["id"])
    return ids


def text_score(b, text):
    """How well a listing matches free text (0 = not at all)."""
    cats = categories_matching(text)
    score = 10 if cats & set(b["categoryIds"]) else 0
    name_words = norm(b["name"])
    cat_words = []
    for cid in b["categoryIds"]:
        c = STORE.categories[cid]
        for n in [c["name"]] + c["keywords"] + c["main"]:
            cat_words += norm(n)
    other = norm(" ".join(b.get(k, "") for k in ("tagline", "slogan", "neighborhood", "city")))
    tokens = [t for t in norm(text) if t not in STOP_WORDS]
    if not tokens:
        return score
    token_score = 0
    for t in tokens:
        stem = t.rstrip("s") if len(t) > 3 else t
        if any(w.startswith(stem) for w in name_words):
            token_score += 3
        elif any(w.startswith(stem) for w in cat_words):
            token_score += 2
        elif any(w.startswith(stem) for w in other):
            token_score += 1
        else:
            token_score = 0
            break
    return score + token_score


def rating_of(b):
    rs = [r["rating"] for r in b.get("reviews", [])]
    return (round(sum(rs) / len(rs), 1), len(rs)) if rs else (0, 0)


def hours_table(b):
    """Per weekday (0=Mon) a list of (open, close) 'HH:MM' pairs, 'closed' or '24h'."""
    spec = b.get("hours")
    if spec == "24h":
        return ["24h"] * 7
    table = [None] * 7
    for key, val in (spec or {}).items():
        first, _, last = key.partition("-")
        i, j = DAYS.index(first), DAYS.index(last or first)
        for day in range(i, j + 1):
            table[day] = "closed" if val == "closed" else [tuple(r.split("-")) for r in val.split(",")]
    return table


def clock(hhmm):
    h, m = map(int, hhmm.split(":"))
    h %= 24
    return "%d:%02d %s" % (12 if h % 12 == 0 else h % 12, m, "AM" if h < 12 else "PM")


def minutes(hhmm):
    h, m = map(int, hhmm.split(":"))
    return h * 60 + m


def operation_status(b):
    table = hours_table(b)
    if not any(table):
        return None
    if table[0] == "24h":
        return "OPEN 24 HOURS"
    now = now_in(b["tz"])
    day, t = now.weekday(), now.hour * 60 + now.minute
    # open now: a range of today, or a range of yesterday that runs past midnight
    for d, offset in ((day, 0), ((day - 1) % 7, 24 * 60)):
        ranges = table[d]
        if isinstance(ranges, list):
            for o, c in ranges:
                start, end = minutes(o), minutes(c)
                if end <= start:
                    end += 24 * 60
                if start <= t + offset < end:
                    return "OPEN - Closes %s" % clock(c)
    for k in range(8):
        d = (day + k) % 7
        ranges = table[d]
        if isinstance(ranges, list):
            for o, c in ranges:
                if k > 0 or minutes(o) > t:
                    return "CLOSED - Opens %s%s" % ("" if k == 0 else ("tomorrow " if k == 1 else DAYS[d] + " "), clock(o))
    return "CLOSED - Call for hours"


def hours_json(b):
    table = hours_table(b)
    if not any(table):
        return None
    today = now_in(b["tz"]).weekday()
    days = []
    for i, ranges in enumerate(table):
        e = {"id": i + 1, "day": DAYS[i], "today": i == today, "closed": ranges in (None, "closed"), "open24": ranges == "24h"}
        if isinstance(ranges, list):
            e["schedule"] = [{"startTime": clock(o), "endTime": clock(c)} for o, c in ranges]
        days.append(e)
    return {"daySchedule": days}


def review_json(r):
    j = {"user": r["user"], "reviewId": r["id"], "rating": r["rating"], "summary": r["summary"], "review": r["review"],
         "date": r["date"], "userType": "consumer", "partner": "listings"}
    if r.get("ownerResponse"):
        j["ownerResponse"] = r["ownerResponse"]
    return j


def photo_json(b, p):
    return {"id": p["id"], "caption": p["caption"], "allowReport": True,
            "fullsize": p.get("fullsize") or image("photos/%s/%d_640x480.png" % (b["lid"], p["id"])),
            "thumbnail": p.get("thumbnail") or image("photos/%s/%d_thumb_160x120.png" % (b["lid"], p["id"]))}


def relative_day(s):
    """'+N' or '+NTHH:MM' -> a date N days from today ('yyyy-MM-dd[THH:MM]')."""
    m = re.match(r"^\+(\d+)(T.*)?$", s)
    if not m:
        return s
    d = datetime.date.today() + datetime.timedelta(days=int(m.group(1)))
    return d.isoformat() + (m.group(2) or "")


def yext_json(y):
    y = json.loads(json.dumps(y))
    for sec in y.get("section", []):
        for item in sec.get("item", []):
            for k in ("eventStart", "eventEnd"):
                if k in item:
                    item[k] = relative_day(item[k])
            if "photo" in item:
                item["photo"] = [image(p.split("images/", 1)[1]) if p.startswith("images/") else p for p in item["photo"]]
    return y


def listing_json(b, origin=None, full=False, review_count=None):
    lid = b["lid"]
    seo = seo_url(b)
    addr = {"street": b["street"], "city": b["city"], "state": b["state"], "zip": b["zip"],
            "latitude": "%.6f" % b["lat"], "longitude": "%.6f" % b["lon"], "tzid": b["tz"]}
    if b.get("neighborhood"):
        addr["neighborhood"] = b["neighborhood"]
    websites = [{"name": "Website", "value": b["website"]}] if b.get("website") else []
    if b.get("reservationUrl"):
        websites.append({"name": "%s at %s" % (b.get("reservationName", "Make a Reservation"), b["name"]), "value": b["reservationUrl"]})
    cats = [STORE.categories[c]["name"] for c in b["categoryIds"]]
    rating, count = rating_of(b)
    reviews = sorted(b.get("reviews", []), key=lambda r: r["date"], reverse=True)
    user_reviews = {"userRating": rating, "approximateCount": count}
    good = [r for r in reviews if r["rating"] >= 4]
    bad = [r for r in reviews if r["rating"] <= 2]
    if good:
        user_reviews["topPositiveReview"] = max(good, key=lambda r: r["rating"])["review"]
    if bad:
        user_reviews["topNegativeReview"] = min(bad, key=lambda r: r["rating"])["review"]
    j = {"name": b["name"], "lid": lid, "bidId": "bid" + lid, "campaignId": "cmp" + lid, "companyId": "co" + lid,
         "advertiser": bool(b.get("advertiser")), "address": addr,
         "contact": {"phone": value(b["phone"]), "email": [b["email"]], "websites": websites},
         "categories": ", ".join(cats), "categoryIds": ",".join(b["categoryIds"]), "primaryCategory": cats[0],
         "userReviews": user_reviews, "disableReviews": False,
         "clickURL": click_url("profile", lid, seo), "phoneClickURL": click_url("phone", lid, seo),
         "reviewsClickURL": click_url("reviews", lid, seo), "photosClickURL": click_url("photos", lid, seo),
         "profileViewClickURL": click_url("view", lid, seo), "drivingDirectionClickURL": click_url("directions", lid, seo),
         "mapClickURL": click_url("map", lid, seo)}
    if origin:
        j["distance"] = round(miles(origin[0], origin[1], b["lat"], b["lon"]), 2)
    for k in ("slogan", "tagline", "whatsnew"):
        if b.get(k):
            j[k] = b[k]
    if b.get("description"):
        j["locationDescription"] = b["description"]
    status = operation_status(b)
    if status:
        j["operationStatus"] = status
    hours = hours_json(b)
    if hours:
        j["hoursOfOperation"] = hours
    if b.get("hours") == "24h":
        j["hoursDescription"] = "Open 24 hours, 7 days a week"
    if b.get("deals"):
        today = datetime.date.today()
        j["deals"] = {"deal": [{"id": d["id"], "title": d["title"], "description": d["description"], "disclaimer": d["disclaimer"],
                                "offerCode": d["offerCode"], "src": "listings",
                                "startDate": today.strftime("%m/%d/%Y"),
                                "endDate": (today + datetime.timedelta(days=d["validDays"])).strftime("%m/%d/%Y"),
                                "url": seo, "imgUrl": image("deals/%s_300x200.png" % d["id"])} for d in b["deals"]]}
        j["topDeal"] = bool(b.get("advertiser"))
        j["couponsClickURL"] = {"name": "Coupons", "value": click_url("coupons", lid, seo)["value"]}
    photos = b.get("photos", [])
    if photos:
        j["lrpUGCImage"] = photo_json(b, photos[0])["thumbnail"]
    if b.get("videoId"):
        j["adVideoClickURL"] = value("https://youtu.be/" + b["videoId"])
        j["adVideoThumbnailURL"] = value(image("video/%s_320x180.png" % lid))
    if b.get("videoClip"):
        j["videoClickURL"] = value("%s/videos/%s" % (SITE, b["videoClip"]))
        j["videoThumbnailURL"] = value(image("video/%s_clip_320x180.png" % lid))
    if full:
        shown = reviews if review_count is None else reviews[:review_count]
        user_reviews["userReview"] = [review_json(r) for r in shown]
        if photos:
            j["photos"] = {"photo": [photo_json(b, p) for p in photos]}
        if b.get("yextInfo"):
            j["yextInfo"] = [yext_json(y) for y in b["yextInfo"]]
        if b.get("socialLink"):
            j["socialLink"] = b["socialLink"]
        if b.get("moreInfo"):
            j["moreInfo"] = {"detail": b["moreInfo"]}
    return j


def banner_json(b):
    rating, count = rating_of(b)
    seo = seo_url(b)
    ban = b["banner"]
    return {"name": b["name"], "line1": ban["line1"], "phone": {"display": b["phone"]}, "trackPhone": {"display": b["phone"]},
            "clickURL": click_url("banner", b["lid"], b["website"] if ban["type"] == "CLIK" else seo),
            "phoneClickURL": click_url("bannerphone", b["lid"], seo),
            "accountId": "acct" + b["lid"], "campaignId": "cmp" + b["lid"], "companyId": "co" + b["lid"],
            "address": {"street": b["street"], "city": b["city"], "state": b["state"], "zip": b["zip"]},
            "type": ban["type"], "userReviews": {"userRating": rating, "approximateCount": count}}


def paged(items, q):
    page = max(1, to_int(q.get("page"), 1))
    size = to_int(q.get("pageSize"), 0)
    size = size if size > 0 else DEFAULT_PAGE_SIZE
    start = (page - 1) * size
    chunk = items[start:start + size]
    nav = {"totalSize": len(items), "currentSize": len(chunk), "page": page, "pageSize": size, "pageStart": start + 1 if chunk else 0}
    return chunk, nav


def no_location():
    return {"response": {"error": [{"key": "search.location.notfound", "message": "Please enter a valid location."}]}}


def business_search(q, offers=False):
    origin = origin_of(q)
    text = q.get("query") or q.get("keyword") or ""
    # "pizza, Boston MA": the text after the first comma is the place to search around
    term, comma, place = text.partition(",")
    places = geocode(place) if comma and not offers else []
    if places:
        text, origin = term.strip(), (float(places[0]["latitude"]), float(places[0]["longitude"]), places[0])
    if origin is None:
        return no_location()
    lat, lon, where = origin
    sort = to_int(q.get("sort"), 1)
    radius = to_float(q.get("radius")) if sort == 3 else None
    radius = radius or DEFAULT_RADIUS
    cat_id = q.get("categoryId")
    if offers:
        text = (q.get("keyword") or q.get("query") or "").replace("+", " ")
    found = []
    for b in STORE.businesses.values():
        d = miles(lat, lon, b["lat"], b["lon"])
        if d > radius:
            continue
        if offers and not b.get("deals"):
            continue
        if cat_id:
            score = 10 if cat_id in b["categoryIds"] else 0
        elif offers and text.strip():
            cats = categories_matching(text)
            if not cats:
                for t in norm(text):
                    cats |= categories_matching(t)
            score = 10 if cats & set(b["categoryIds"]) else 0
        elif text.strip():
            score = text_score(b, text)
        else:
            score = 1 if offers else 0
        if score > 0:
            found.append((score, d, b))
    if sort == 2 or offers:
        found.sort(key=lambda x: x[1])
        search_type = "distance"
    elif sort == 3:
        found.sort(key=lambda x: (-rating_of(x[2])[0], -rating_of(x[2])[1], x[1]))
        search_type = "rating"
    else:
        found.sort(key=lambda x: (-x[0], not x[2].get("advertiser"), x[1]))
        search_type = "relevancy"
    chunk, nav = paged([b for _, _, b in found], q)
    businesses = {"business": [listing_json(b, (lat, lon)) for b in chunk], "searchType": search_type,
                  "searchRadius": int(radius), "queryComponents": {"keyword": text or (STORE.categories[cat_id]["name"] if cat_id in STORE.categories else ""),
                                                                   "location": where}}
    cat = STORE.categories.get(cat_id) if cat_id else None
    if not cat and text and not offers:
        ids = categories_matching(text)
        cat = STORE.categories[sorted(ids)[0]] if ids else None
    if cat:
        businesses.update({"searchCategoryId": cat["id"], "categoryIds": cat["id"], "searchCategory": cat["name"]})
    banners = [b for _, _, b in sorted(found, key=lambda x: x[1]) if b.get("banner")]
    if banners:
        businesses["bannerAd"] = banner_json(banners[0])
    return {"response": {"businesses": businesses, "navigation": nav, "location": where}}


def listing_or_error(lid):
    b = STORE.businesses.get(lid or "")
    if b is None:
        return None, {"response": {"error": [{"key": "listing.notfound", "message": "This listing is no longer available."}]}}
    return b, None


def detail(q):
    b, failure = listing_or_error(q.get("lid"))
    if failure:
        return failure
    origin = origin_of(q)
    count = to_int(q.get("reviewPageSize"), None) if q.get("reviewPageSize") else 20
    j = listing_json(b, origin[:2] if origin else None, full=True, review_count=count)
    businesses = {"business": [j]}
    if b.get("banner"):
        businesses["bannerAd"] = banner_json(b)
    return {"response": {"businesses": businesses}}


def photos(q):
    b, failure = listing_or_error(q.get("lid"))
    if failure:
        return failure
    return {"response": {"businesses": {"business": [{"lid": b["lid"], "name": b["name"],
                                                      "photos": {"photo": [photo_json(b, p) for p in b.get("photos", [])]}}]}}}


def ads(q):
    origin = origin_of(q)
    if origin is None:
        return no_location()
    lat, lon, _ = origin
    keyword = q.get("keyword") or ""
    found = []
    for b in STORE.businesses.values():
        d = miles(lat, lon, b["lat"], b["lon"])
        if b.get("advertiser") and d <= DEFAULT_RADIUS and (not keyword or text_score(b, keyword) > 0):
            found.append((d, b))
    found.sort(key=lambda x: x[0])
    return {"response": {"businesses": {"business": [listing_json(b, (lat, lon)) for _, b in found[:4]], "selectedCategory": keyword},
                         "lrpImage": {"lrpDefaultImage": image("lrp/listing_sprite_80x800.png")}}}


# ---------------------------------------------------------------- categories, eye candy, suggestions

def next_holiday(h, today):
    for year in (today.year, today.year + 1):
        if "day" in h:
            d = datetime.date(year, h["month"], h["day"])
        else:
            d = datetime.date(year, h["month"], 1)
            d += datetime.timedelta(days=(h["weekday"] - d.weekday()) % 7 + 7 * (h["nth"] - 1))
        if d >= today:
            return d
    return None


def sub_category(c, scale):
    key = c["name"].lower()
    return {"label": c["name"], "key": key, "keyword": key, "categoryId": c["id"], "isRelevancySearch": True,
            "context": key, "image": "images/subcategories/%s/%s_96x96.png" % (scale, slug(c["name"]))}


def subcategories(q):
    category = (q.get("category") or "").strip()
    scale = q.get("scale") or "xhdpi"
    subs = []
    if category.lower() == "eyecandy":
        for m in STORE.d["mainCategories"]:
            subs.append({"key": m["name"].lower(), "image": "images/eyecandy/%s_720x240.png" % slug(m["name"])})
        for c in STORE.categories.values():
            subs.append({"key": c["name"].lower(), "image": "images/eyecandy/%s_720x240.png" % slug(c["name"])})
        return xml_response({"subcategories": {"subCategory": subs}})
    main = next((m for m in STORE.d["mainCategories"] if m["name"].lower() == category.lower()), None)
    if main is None:
        return xml_response({"error": {"error": [{"message": "Unknown category " + category, "key": "category.notfound"}]}})
    if "movies" in main:
        for label in main["movies"]:
            subs.append({"label": label, "key": label.lower(), "context": "movies", "isRelevancySearch": False})
    else:
        if main["name"] == "Essential":
            today = datetime.date.today()
            h, when = min(((h, next_holiday(h, today)) for h in STORE.d["holidays"]), key=lambda x: x[1])
            subs.append({"label": h["name"], "key": "holiday", "context": "holiday", "isRelevancySearch": True,
                         "event": {"eventName": h["name"], "eventDate": when.isoformat(), "backgroundColor": h["backgroundColor"],
                                   "imageURL": "images/holidays/%s_720x400.png" % slug(h["name"]),
                                   "eventNameFontColor": h["eventNameFontColor"], "dateTimeFontColor": h["dateTimeFontColor"],
                                   "subcategory": [sub_category(STORE.categories[i], scale) for i in h["categoryIds"]]}})
            subs.append({"key": "blank", "blankLine": True})
        subs += [sub_category(STORE.categories[i], scale) for i in main["categoryIds"]]
    return xml_response({"subcategories": {"subCategory": subs}})


def suggestion_terms(q):
    terms = []
    for c in STORE.categories.values():
        terms.append(c["name"])
        terms += c["keywords"]
    origin = origin_of(q)
    for b in STORE.businesses.values():
        if origin is None or miles(origin[0], origin[1], b["lat"], b["lon"]) <= DEFAULT_RADIUS:
            terms.append(b["name"])
    return terms


def starts_with(term, typed):
    t = term.lower()
    return t.startswith(typed) or (len(typed) > 1 and any(w.startswith(typed) for w in t.split()))


def suggestions(q):
    typed = (q.get("query") or "").strip().lower()
    out = []
    if typed:
        terms = suggestion_terms(q)
        first = [t for t in terms if t.lower().startswith(typed)]
        second = [t for t in terms if t not in first and starts_with(t, typed)]
        for t in sorted(first, key=str.lower) + sorted(second, key=str.lower):
            if t.lower() not in (o.lower() for o in out):
                out.append(t)
    return {"q": q.get("query") or "", "suggestions": out[:10]}


def category_suggestions(q):
    typed = (q.get("query") or "").strip().lower()
    found = []
    if typed:
        for c in sorted(STORE.categories.values(), key=lambda c: c["name"]):
            if starts_with(c["name"], typed) or any(k.lower().startswith(typed) for k in c["keywords"]):
                found.append({"id": c["id"], "name": c["name"]})
    return xml_response({"categories": {"category": found}})


# ---------------------------------------------------------------- weather, lottery, locations

def sun_times(day, lat, lon, tzid):
    """Sunrise and sunset (local 'h:mm AM') by the standard sunrise equation."""
    n = day.timetuple().tm_yday
    gamma = 2 * math.pi / 365 * (n - 1)
    eqtime = 229.18 * (0.000075 + 0.001868 * math.cos(gamma) - 0.032077 * math.sin(gamma) - 0.014615 * math.cos(2 * gamma)
                       - 0.040849 * math.sin(2 * gamma))
    decl = (0.006918 - 0.399912 * math.cos(gamma) + 0.070257 * math.sin(gamma) - 0.006758 * math.cos(2 * gamma)
            + 0.000907 * math.sin(2 * gamma) - 0.002697 * math.cos(3 * gamma) + 0.00148 * math.sin(3 * gamma))
    phi = math.radians(lat)
    cos_ha = math.cos(math.radians(90.833)) / (math.cos(phi) * math.cos(decl)) - math.tan(phi) * math.tan(decl)
    ha = math.degrees(math.acos(max(-1.0, min(1.0, cos_ha))))
    out = []
    for sign in (1, -1):
        utc_min = 720 - 4 * (lon + sign * ha) - eqtime
        t = datetime.datetime(day.year, day.month, day.day, tzinfo=datetime.timezone.utc) + datetime.timedelta(minutes=utc_min)
        local = t.astimezone(ZoneInfo(tzid))
        out.append(local.strftime("%I:%M %p").lstrip("0"))
    return out


def weather(q):
    origin = origin_of(q)
    if origin is None:
        return xml_response({"error": {"error": [{"key": "weather.location.notfound", "message": "Please set a location."}]}})
    lat, lon, _ = origin
    w = min(STORE.d["weather"], key=lambda w: miles(lat, lon, city_of(w["city"], w["state"])["lat"], city_of(w["city"], w["state"])["lon"]))
    c = city_of(w["city"], w["state"])
    today = now_in(c["tzid"]).date()
    days = []
    for k in range(7):
        day = today + datetime.timedelta(days=k)
        s = w["days"][(day.toordinal()) % len(w["days"])]
        rise, set_ = sun_times(day, c["lat"], c["lon"], c["tzid"])
        uv = max(1, min(10, round((s["high"] - 20) / 8)))
        days.append({"day": "Today" if k == 0 else DAY_NAMES[day.weekday()], "date": day.isoformat(),
                     "description": {"brief": s["brief"],
                                     "full": "%s. High %d, low %d. Wind %s mph. Chance of precipitation %d%%." % (
                                         s["brief"], s["high"], s["low"], s["wind"], s["precipitation"])},
                     "high": str(s["high"]), "low": str(s["low"]), "img": s["img"], "uvIndex": str(uv),
                     "uvDescription": "Low" if uv < 3 else ("Moderate" if uv < 6 else "High"),
                     "sunrise": rise, "sunset": set_, "windSpeed": s["wind"].split()[1], "windDirection": s["wind"].split()[0],
                     "humidity": str(s["humidity"]), "precipitation": str(s["precipitation"])})
    return xml_response({"ndfdWeather": {"dayWeather": days}})


def draw_numbers(game, day):
    seed = hashlib.sha256(("%s|%s" % (game["name"], day.isoformat())).encode()).digest()
    pool, nums, i = list(range(1, game["max"] + 1)), [], 0
    while len(nums) < game["pick"]:
        nums.append(pool.pop(seed[i % len(seed)] % len(pool)))
        i += 1
    text = "-".join("%02d" % n for n in sorted(nums))
    if game["extra"]:
        text += ",%s %d" % (game["extra"][0], seed[31] % game["extra"][1] + 1)
    return text


def lottery(q):
    state = (q.get("state") or q.get("shortstate") or "").upper()
    today = datetime.date.today()
    infos = []
    for lot in STORE.d["lotteries"]:
        if state and lot["state"] != state:
            continue
        games = []
        for g in lot["games"]:
            last = next(today - datetime.timedelta(days=k) for k in range(8) if (today - datetime.timedelta(days=k)).weekday() in g["drawDays"])
            games.append({"name": g["name"], "lastDrawDate": last.strftime("%m/%d/%Y"), "lastDrawNumbers": draw_numbers(g, last)})
        infos.append({"stateName": lot["state"], "stateFullName": lot["stateFullName"], "game": games})
    if not infos:
        return {"response": {"error": [{"key": "lottery.state.notfound", "message": "No lottery results for " + state}]}}
    return {"response": {"lotteryInfo": infos}}


def location(q):
    text = q.get("query")
    if text:
        found = geocode(text)
    else:
        lat, lon = coordinate(q.get("latitude")), coordinate(q.get("longitude"))
        found = [reverse_geocode(lat, lon)] if lat is not None and lon is not None else []
    if not found:
        return {"response": {"error": [{"key": "location.notfound", "message": "We could not find that location."}]}}
    if to_int(q.get("whichResult"), 0) == 1 and len(found) > 1:
        return {"response": {"locations": {"location": found}}}
    return {"response": {"location": found[0]}}


# ---------------------------------------------------------------- movies and people

def show_ticketing(tid, mid, showtimes):
    """Ticket links of one movie at one theater: one per showtime ("[Style;]HH:mm,HH:mm")."""
    style, _, times = showtimes.rpartition(";")
    return {"screen": style or "Standard",
            "showtimeUrl": [{"name": t, "value": "%s/tickets/theater/%s/movie/%s?time=%s" % (SITE, tid, mid, t)}
                            for t in times.split(",")]}


def movie_json(m, showtimes=None, tid=None):
    released = datetime.date.today() - datetime.timedelta(days=m["releasedDaysAgo"])
    j = {"id": m["id"], "title": m["title"], "poster": value(image("posters/%s_300x450.png" % m["id"])),
         "mpaaRating": m["mpaaRating"], "advisory": m["advisory"], "genre": m["genre"], "starring": m["starring"],
         "writer": m["writer"], "producer": m["producer"], "director": m["director"], "runtime": m["runtime"],
         "website": value("%s/movie/id/%s" % (SITE, m["id"])), "releaseDate": released.strftime("%m/%d/%Y"),
         "starRating": m["starRating"], "newarrival": m["releasedDaysAgo"] <= 14,
         "moreinfourl": value("%s/movie/id/%s" % (SITE, m["id"])), "synopsis": {"p": m["synopsis"]}, "review": {"p": m["review"]}}
    if showtimes:
        j["showtimes"] = showtimes
        j["ticketsurl"] = value("%s/tickets/movie/%s" % (SITE, m["id"]))
        if tid:
            j["showtimeTicketing"] = show_ticketing(tid, m["id"], showtimes)
    return j


def theater_json(t, origin, showtimes=None, mid=None):
    j = {"id": t["id"], "name": t["name"],
         "address": {"street": t["street"], "city": t["city"], "state": t["state"], "zip": t["zip"],
                     "latitude": "%.6f" % t["lat"], "longitude": "%.6f" % t["lon"]},
         "contact": {"phone": value(t["phone"])}, "screens": t["screens"], "features": t["features"], "pricing": t["pricing"],
         "moreinfourl": value("%s/theater/id/%s" % (SITE, t["id"])), "ticketsurl": value("%s/tickets/theater/%s" % (SITE, t["id"])),
         "ticketing": "Y"}
    if origin:
        j["distance"] = "%.2f" % miles(origin[0], origin[1], t["lat"], t["lon"])
    if showtimes:
        j["showtimes"] = showtimes
        if mid:
            j["showtimeTicketing"] = show_ticketing(t["id"], mid, showtimes)
    return j


def movie_search(q, mode):
    origin = origin_of(q)
    if origin is None:
        return no_location()
    lat, lon, _ = origin
    radius = to_float(q.get("radius")) or DEFAULT_RADIUS
    near = {t["id"]: miles(lat, lon, t["lat"], t["lon"]) for t in STORE.theaters.values()}
    near = {k: d for k, d in near.items() if d <= radius}
    ids = [i for i in (q.get("theaterIds") or "").split(",") if i]
    shows = [s for s in STORE.d["showings"] if s["theaterId"] in near or s["theaterId"] in ids]
    genre = (q.get("genre") or "").lower()
    new_only = q.get("filter") == "newarrivals" or to_int(q.get("sortBar"), 1) == 2
    listings = []
    if ids or mode == "theaters" or to_int(q.get("sortBar"), 1) == 3:
        wanted = ids or sorted(near, key=near.get)
        for tid in wanted:
            t = STORE.theaters.get(tid)
            if t is None:
                continue
            listing = {"theater": [theater_json(t, (lat, lon))]}
            if ids:
                # a theater's own page lists its movies; the theater list carries theaters alone
                listing["movie"] = [movie_json(STORE.movies[s["movieId"]], s["showtimes"], tid)
                                    for s in shows if s["theaterId"] == tid]
            listings.append(listing)
    else:
        movie_ids = [q["movieId"]] if q.get("movieId") else sorted({s["movieId"] for s in shows},
                                                                     key=lambda i: STORE.movies[i]["releasedDaysAgo"])
        for mid in movie_ids:
            m = STORE.movies.get(mid)
            if m is None or (genre and m["genre"].lower() != genre) or (new_only and not q.get("movieId") and m["releasedDaysAgo"] > 14):
                continue
            ts = sorted((s for s in shows if s["movieId"] == mid), key=lambda s: near.get(s["theaterId"], 0))
            listings.append({"genre": m["genre"], "movie": [movie_json(m)],
                             "theater": [theater_json(STORE.theaters[s["theaterId"]], (lat, lon), s["showtimes"], mid) for s in ts]})
    if not listings:
        return {"response": {"movieTheaterResults": {"movieTheaterListing": []},
                             "navigation": {"totalSize": 0, "currentSize": 0, "page": 1, "pageSize": 0, "pageStart": 0}}}
    return {"response": {"movieTheaterResults": {"movieTheaterListing": listings},
                         "navigation": {"totalSize": len(listings), "currentSize": len(listings), "page": 1,
                                        "pageSize": len(listings), "pageStart": 1}}}


def person_record(p):
    return {"recordid": only_digits(p["phone"]), "type": p.get("type", "residential"),
            "name": {"firstName": p["firstName"], "lastName": p["lastName"], "suffix": p.get("suffix", ""),
                     "middleInitial": p.get("middleInitial", "")},
            "address": {"street": p["street"], "city": p["city"], "state": p["state"], "zip": p["zip"],
                        "latitude": "%.6f" % p["lat"], "longitude": "%.6f" % p["lon"]},
            # digits only: the app formats phones for display and puts this one in URL paths (people/delete/<phone>.json)
            "contact": {"phone": value(only_digits(p["phone"]))}}


def people_search(q, reverse):
    if reverse:
        digits = only_digits(q.get("phone"))[-10:]
        found = [p for p in STORE.d["people"] if digits and only_digits(p["phone"])[-10:] == digits]
    else:
        tokens = norm(q.get("name") or q.get("keyword"))
        if not tokens:
            return {"response": {"error": [{"key": "people.name.missing", "message": "Please enter a name."}]}}
        place = geocode(q.get("location")) if q.get("location") else []
        state_only = (q.get("location") or "").strip().upper() in STORE.states
        origin = origin_of(q) if not q.get("location") else None
        found = []
        for p in STORE.d["people"]:
            names = norm(p["firstName"] + " " + p["lastName"])
            if not all(any(n.startswith(t) for n in names) for t in tokens):
                continue
            if q.get("location"):
                if state_only:
                    if p["state"] != q["location"].strip().upper():
                        continue
                elif not any(p["city"] == a["city"] and p["state"] == a["state"] for a in place):
                    continue
            elif origin and miles(origin[0], origin[1], p["lat"], p["lon"]) > DEFAULT_RADIUS:
                continue
            found.append(p)
        found.sort(key=lambda p: (p["lastName"], p["firstName"]))
    chunk, nav = paged(found, q)
    resp = {"people": {"person": [person_record(p) for p in chunk]}, "navigation": nav}
    return {"response": resp}


# ---------------------------------------------------------------- accounts and favourites

def err(key, message):
    return {"response": {"error": [{"key": key, "message": message}]}}


def profile_json(u):
    j = {"email": u["email"], "username": u["email"], "password": u["password"], "userId": u["userId"], "nickname": u["nickname"],
         "contact": {"email": [u["email"]]}}
    found = geocode(u["zipcode"]) if u["zipcode"] else []
    j["address"] = found[0] if found else {"zip": u["zipcode"]}
    return j


def account(q, action):
    if action == "login":
        u = STORE.user_by_email(q.get("email"))
        if u is None:
            return err("registration.login.usernotexist", "There is no account for this email address.")
        if u["password"] != q.get("password"):
            return err("registration.login.error", "The email or password is incorrect.")
        return {"response": {"userProfile": profile_json(u)}}
    if action == "register":
        if not q.get("email") or not q.get("password"):
            return err("registration.register.error", "Please enter an email address and a password.")
        if STORE.user_by_email(q["email"]):
            return err("registration.register.userexists", "An account with this email address already exists.")
        u = STORE.add_user(q["email"].strip(), q["password"], q.get("nickname"), q.get("zipcode"))
        return {"response": {"userProfile": profile_json(u)}}
    if action == "forgotPassword":
        u = STORE.user_by_email(q.get("email"))
        if u is None:
            return err("registration.password.usernotexist", "There is no account for this email address.")
        return {"response": {"userProfile": {"email": u["email"]}}}
    u = STORE.users.get(q.get("userId") or "")
    if u is None:
        return err("registration.login.usernotexist", "Please sign in again.")
    if action == "update":
        other = STORE.user_by_email(q.get("email")) if q.get("email") else None
        if other is not None and other is not u:
            return err("registration.register.userexists", "An account with this email address already exists.")
        for param, key in (("email", "email"), ("password", "password"), ("nickname", "nickname"), ("zipcode", "zipcode")):
            if q.get(param):
                u[key] = q[param].strip() if param == "email" else q[param]
    return {"response": {"userProfile": profile_json(u)}}


def facebook_login(q):
    # Facebook sign-in is a sign-in service, not rebuilt here: it always refuses.
    return err("facebook.login.error", "We could not sign you in with Facebook.")


def social_profile(q):
    u = STORE.users.get(q.get("userId") or "")
    if u is None:
        return {"error": [{"key": "registration.login.usernotexist", "message": "Please sign in again."}]}
    return {"spUserProfile": profile_json(u)}


def fav_business(lid):
    b = STORE.businesses[lid]
    return {"lid": lid, "name": b["name"], "detailUrl": value(seo_url(b)),
            "address": {"street": b["street"], "city": b["city"], "state": b["state"], "zip": b["zip"],
                        "latitude": "%.6f" % b["lat"], "longitude": "%.6f" % b["lon"]},
            "contact": {"phone": value(b["phone"])}}


def user_reviews(u):
    out = []
    for b in STORE.businesses.values():
        for r in b.get("reviews", []):
            if r.get("userId") == u["userId"]:
                f = fav_business(b["lid"])
                out.append({"listingId": b["lid"], "listingName": b["name"], "listingAddress": f["address"], "listingContact": f["contact"],
                            "date": r["date"], "review": r["review"], "summary": r["summary"], "rating": r["rating"],
                            "reviewId": str(r["id"]), "user": r["user"]})
    return sorted(out, key=lambda r: r["date"], reverse=True)


def my_lists(u, kind):
    j = {"userInfo": {"userId": u["userId"]}}
    fav = u["favourites"]
    if kind == "business":
        j["businesses"] = {"business": [fav_business(lid) for lid in fav["businesses"] if lid in STORE.businesses]}
    elif kind == "people":
        j["people"] = {"person": list(fav["people"])}
    else:
        j["userReviews"] = {"userReview": user_reviews(u)}
    return {"response": {"myBradevikResponse": j}}


def favourites(q, kind, action=None, key=None):
    u = STORE.users.get(q.get("userId") or "")
    if u is None:
        return err("registration.login.usernotexist", "Please sign in again.")
    fav = u["favourites"]
    if action == "add" and kind == "business":
        if key not in STORE.businesses:
            return err("listing.notfound", "This listing is no longer available.")
        if key not in fav["businesses"]:
            fav["businesses"].append(key)
    elif action == "delete" and kind == "business":
        if key in fav["businesses"]:
            fav["businesses"].remove(key)
    elif action == "add" and kind == "people":
        digits = only_digits(key or q.get("phone"))
        if not digits:
            return err("people.phone.missing", "This person has no phone number.")
        known = STORE.person_by_phone(digits)
        p = person_record(known) if known else {"recordid": digits, "type": "residential", "name": {}, "address": {},
                                                 "contact": {"phone": value(q.get("phone") or key)}}
        for param, section, field in (("firstName", "name", "firstName"), ("lastName", "name", "lastName"),
                                      ("street", "address", "street"), ("city", "address", "city"), ("state", "address", "state"),
                                      ("zipCode", "address", "zip"), ("latitude", "address", "latitude"), ("longitude", "address", "longitude")):
            if q.get(param):
                p[section][field] = q[param]
        fav["people"] = [x for x in fav["people"] if x["recordid"] != digits] + [p]
    elif action == "delete" and kind == "people":
        digits = only_digits(key)
        fav["people"] = [x for x in fav["people"] if x["recordid"] != digits]
    elif action == "delete" and kind == "review":
        for b in STORE.businesses.values():
            for r in b.get("reviews", []):
                if str(r["id"]) == key and r.get("userId") == u["userId"]:
                    b["reviews"].remove(r)
                    return my_lists(u, kind)
        return err("review.notfound", "This review could not be found.")
    return my_lists(u, kind)


# ---------------------------------------------------------------- contributions: reviews, corrections, photos, feedback

def add_review(q, lid):
    b = STORE.businesses.get(lid)
    rating = to_int(q.get("rating"), 0)
    text = (q.get("review") or "").strip()
    u = STORE.users.get(q.get("userId") or "")
    if b is None or not 1 <= rating <= 5 or not text or u is None:
        return {"response": {"status": "-1"}}
    r = {"id": STORE.next_review, "user": u["nickname"] or u["email"].split("@")[0], "userId": u["userId"], "rating": rating,
         "summary": (q.get("caption") or "").strip(), "review": text, "date": datetime.date.today().isoformat()}
    STORE.next_review += 1
    b.setdefault("reviews", []).append(r)
    return {"response": {"status": str(r["id"])}}


def improve_listing(q, lid):
    if lid not in STORE.businesses:
        return err("listing.notfound", "This listing is no longer available.")
    op = to_int(q.get("operation"), 0)
    if op not in (3, 4, 5):
        return err("update.operation.invalid", "Unknown update.")
    fields = {k: v for k, v in q.items() if k.startswith("wrong") or k in ("action", "inBusiness", "userId") or k in
              ("monday", "tuesday", "wednesday", "wedensday", "thursday", "friday", "saturday", "sunday")}
    STORE.corrections.append({"lid": lid, "operation": op, "fields": fields, "date": datetime.date.today().isoformat()})
    return {"response": {"status": "success"}}


def upload_photo(q, files, lid, received="success"):
    """received: the status of a stored photo; the ugc route answers "o" (received and published)."""
    b = STORE.businesses.get(lid)
    if b is None:
        return err("listing.notfound", "This listing is no longer available.")
    data = files.get("photo")
    if not data:
        return err("photo.missing", "No photo was received.")
    pid = STORE.next_photo
    STORE.next_photo += 1
    path = "photos/%s/%d_upload.jpg" % (lid, pid)
    STORE.uploads[path] = ("image/jpeg", data[1])
    b.setdefault("photos", []).append({"id": pid, "caption": q.get("caption") or "", "userId": q.get("userId"),
                                       "fullsize": image(path), "thumbnail": image(path)})
    return {"response": {"status": received}}


def report_photo(q, lid, photo_id):
    b = STORE.businesses.get(lid)
    photo = next((p for p in (b or {}).get("photos", []) if str(p["id"]) == photo_id), None)
    if photo is None:
        return err("photo.notfound", "This photo could not be found.")
    if q.get("photoReportReason") not in ("offensive", "notofbusiness", "spam", "copyright"):
        return err("photo.report.reason", "Please choose a reason.")
    STORE.photo_reports.append({"lid": lid, "photoId": photo_id, "reason": q["photoReportReason"], "userId": q.get("userId")})
    return {"response": {"status": "success"}}


def feedback(q):
    story = (q.get("story") or "").strip()
    if not story:
        return err("feedback.empty", "Please enter your feedback.")
    STORE.feedback.append({k: q.get(k) for k in ("story", "userEmail", "userPhone", "userId", "nickname", "clientAppName", "clientCarrier")})
    # the app reads success from an error entry with this key
    return err("feedback.ok", "Thank you for your feedback.")


def click(q):
    STORE.clicks.append(q)
    return {"response": {"status": "ok"}}


# ---------------------------------------------------------------- URL shortener

def short_hash(long_url):
    n = int.from_bytes(hashlib.sha1(long_url.encode()).digest()[:8], "big")
    chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
    out = ""
    while len(out) < 7:
        n, r = divmod(n, 62)
        out += chars[r]
    return out


def shorten(q):
    long_url = q.get("longUrl") or ""
    if not re.match(r"^https?://", long_url):
        body = "<bitly><errorCode>500</errorCode><errorMessage>INVALID_URI</errorMessage><results/><statusCode>ERROR</statusCode></bitly>"
        return 200, "application/xml", body.encode()
    h = short_hash(long_url)
    STORE.short[h] = long_url
    esc = html.escape
    body = ("<bitly><errorCode>0</errorCode><errorMessage></errorMessage><results><nodeKeyVal><userHash>%s</userHash>"
            "<shortKeywordUrl></shortKeywordUrl><hash>%s</hash><nodeKey>%s</nodeKey><shortUrl>%s</shortUrl>"
            "<shortCNAMEUrl>%s</shortCNAMEUrl></nodeKeyVal></results><statusCode>OK</statusCode></bitly>") % (
        h, h, esc(long_url), esc("%s/s/%s" % (SITE, h)), esc("%s/s/%s" % (SITE, h)))
    return 200, "application/xml", body.encode()


# ---------------------------------------------------------------- Foursquare and parking

def fsq_venues():
    return [b for b in list(STORE.businesses.values()) + list(STORE.theaters.values()) if b.get("foursquare")]


def fsq_wrap(q, response, code=200, error=None):
    meta = {"code": code}
    if error:
        meta.update({"errorType": error[0], "errorDetail": error[1]})
    body = json.dumps({"meta": meta, "response": response})
    cb = q.get("callback")
    if cb:
        return 200, "application/javascript", ("%s(%s);" % (cb, body)).encode()
    return 200, "application/json", body.encode()


def venue_json(b, lat=None, lon=None):
    loc = {"address": b["street"], "city": b["city"], "state": b["state"], "postalCode": b["zip"], "country": "United States",
           "cc": "US", "lat": b["lat"], "lng": b["lon"]}
    if lat is not None:
        loc["distance"] = round(miles(lat, lon, b["lat"], b["lon"]) * 1609.344)
    return {"id": b["foursquare"]["venueId"], "name": b["name"], "contact": {"phone": b["phone"], "formattedPhone": b["phone"]},
            "location": loc, "verified": False}


def fsq_search(q):
    try:
        lat, lon = (float(x) for x in (q.get("ll") or "").split(","))
    except ValueError:
        return fsq_wrap(q, {}, 400, ("param_error", "Must provide parameter ll"))
    radius_m = to_float(q.get("radius")) or 1000
    tokens = [t for t in norm(q.get("query")) if t not in STOP_WORDS]
    found = []
    for b in fsq_venues():
        d = miles(lat, lon, b["lat"], b["lon"]) * 1609.344
        if d > radius_m:
            continue
        if tokens and not any(t in norm(b["name"]) for t in tokens):
            continue
        found.append((d, b))
    found.sort(key=lambda x: x[0])
    return fsq_wrap(q, {"venues": [venue_json(b, lat, lon) for _, b in found[:to_int(q.get("limit"), 50)]]})


def fsq_tips(q, venue_id):
    b = next((b for b in fsq_venues() if b["foursquare"]["venueId"] == venue_id), None)
    if b is None:
        return fsq_wrap(q, {}, 400, ("param_error", "Value %s is invalid for venue id" % venue_id))
    now = datetime.datetime.now(datetime.timezone.utc)
    tips = sorted(b["foursquare"].get("tips", []), key=lambda t: t["daysAgo"])
    if q.get("sort") == "popular":
        tips = sorted(tips, key=lambda t: -len(t["text"]))
    offset, limit = to_int(q.get("offset"), 0), to_int(q.get("limit"), 50)
    items = [{"id": t["id"], "text": t["text"], "createdAt": int((now - datetime.timedelta(days=t["daysAgo"])).timestamp()),
              "user": {"id": "u" + t["id"], "firstName": t["firstName"], "lastName": t["lastName"], "gender": t["gender"],
                       "photo": image("fsq/users/%s_100x100.png" % t["id"])}}
             for t in tips[offset:offset + limit]]
    return fsq_wrap(q, {"tips": {"count": len(tips), "items": items}})


def fsq_menu(venue_id):
    b = next((b for b in fsq_venues() if b["foursquare"]["venueId"] == venue_id), None)
    if b is None:
        return {"meta": {"code": 400, "errorType": "param_error", "errorDetail": "Value %s is invalid for venue id" % venue_id},
                "response": {}}
    menu = b["foursquare"].get("menu")
    if not menu:
        return {"meta": {"code": 200}, "response": {"menu": {"menus": {"count": 0, "items": []}}}}
    sections = []
    for i, sec in enumerate(menu["sections"]):
        entries = [{"name": it["name"], "description": it["description"], "entryId": "%s-%d-%d" % (venue_id, i, k), "prices": it["prices"]}
                   for k, it in enumerate(sec["items"])]
        sections.append({"name": sec["name"], "sectionId": "%s-%d" % (venue_id, i), "entries": {"count": len(entries), "items": entries}})
    return {"meta": {"code": 200}, "response": {"menu": {
        "provider": {"name": "Foursquare", "attributionText": "Menu provided by Foursquare",
                     "attributionLink": "https://foursquare.com/v/%s" % venue_id, "attributionImage": image("fsq/attribution_120x30.png")},
        "menus": {"count": 1, "items": [{"name": menu["name"], "description": "", "menuId": venue_id + "-menu",
                                         "entries": {"count": len(sections), "items": sections}}]}}}}


def fsq_multi(q):
    requests = q.get("requests") or ""
    for _ in range(3):
        requests = urllib.parse.unquote(requests)
    responses = []
    for r in requests.split(","):
        m = re.match(r"^/venues/([^/?]+)/menu", r.strip())
        responses.append(fsq_menu(m.group(1)) if m else {"meta": {"code": 404, "errorType": "endpoint_error",
                                                                   "errorDetail": "Unsupported request " + r}, "response": {}})
    return fsq_wrap({}, {"responses": responses})


def parking(q):
    def fail(message):
        return {"success": "false", "message": message, "error": message, "data": {"locations": []}}
    search = urllib.parse.unquote_plus(q.get("search") or "")
    m = re.match(r"^\(?\s*(-?\d+(?:\.\d+)?)\s*,\s*(-?\d+(?:\.\d+)?)\s*\)?$", search)
    if m:
        lat, lon = float(m.group(1)), float(m.group(2))
    else:
        found = geocode(search)
        if not found:
            return fail("We could not find that location.")
        lat, lon = float(found[0]["latitude"]), float(found[0]["longitude"])
    try:
        start = datetime.datetime.strptime((q.get("startdate") or "") + (q.get("startTime") or ""), "%Y-%m-%d%H%M")
        end = datetime.datetime.strptime((q.get("enddate") or "") + (q.get("endTime") or ""), "%Y-%m-%d%H%M")
    except ValueError:
        return fail("Please choose valid arrival and departure times.")
    if end <= start:
        return fail("Your departure time must be after your arrival time.")
    hours = math.ceil((end - start).total_seconds() / 3600)
    days = math.ceil(hours / 24)
    out = []
    for lot in STORE.d["parking"]:
        d = miles(lat, lon, lot["lat"], lot["lon"])
        if d > 2.0:
            continue
        if not lot.get("open247"):
            o, c = minutes(lot["hours"][0]), minutes(lot["hours"][1])
            c = c + 24 * 60 if c <= o else c
            s = start.hour * 60 + start.minute
            s = s + 24 * 60 if s < o and s + 24 * 60 < c else s
            if days > 1 or not (o <= s and s + (end - start).total_seconds() / 60 <= c):
                continue
        price = min(hours * lot["hourly"], days * lot["dailyMax"])
        open_, close = ("00:00", "23:59") if lot.get("open247") else lot["hours"]
        week = [{"dayOfWeek": i, "isOpen": True, "note": "", "timeOfDayOpen": clock(open_), "timeOfDayClose": clock(close),
                 "displayText": "%s: %s" % (["Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"][i],
                                            "Open 24 hours" if lot.get("open247") else "%s - %s" % (clock(open_), clock(close)))}
                for i in range(7)]
        out.append((d, {
            "affiliateUrl": "http://parking.example/reserve/%s?start=%s&end=%s" % (lot["id"], start.strftime("%Y-%m-%dT%H:%M"),
                                                                                  end.strftime("%Y-%m-%dT%H:%M")),
            "description": lot["description"], "directions": lot["directions"], "instructions": lot["instructions"],
            "distance": "%.2f" % d, "distanceString": "%.1f mi" % d,
            "price": ("%d" % price) if price == int(price) else ("%.2f" % price),
            "durationDescription": "%d hours" % hours, "startTime": clock(open_), "endTime": clock(close),
            "displayAddress": lot["street"], "cityStateAndPostal": "%s, %s %s" % (lot["city"], lot["state"], lot["zip"]),
            "isOpen247": bool(lot.get("open247")), "latitude": lot["lat"], "longitude": lot["lon"],
            "primaryImage": {"imagePath": image("parking/%s_300x200.png" % lot["id"])}, "hoursOfOperation": week,
            "amenities": [{"id": a, "value": "true", "name": STORE.d["amenities"][a], "description": STORE.d["amenities"][a]}
                          for a in lot["amenities"]]}))
    out.sort(key=lambda x: x[0])
    return {"success": "true", "message": "", "error": "", "data": {"locations": [x for _, x in out]}}


# ---------------------------------------------------------------- XML and images

def xml_value(name, v):
    if v is None:
        return ""
    if isinstance(v, list):
        return "".join(xml_value(name, x) for x in v)
    if isinstance(v, dict):
        return "<%s>%s</%s>" % (name, "".join(xml_value(k, x) for k, x in v.items()), name)
    if isinstance(v, bool):
        v = "true" if v else "false"
    return "<%s>%s</%s>" % (name, html.escape(str(v), quote=False), name)


def xml_response(content):
    body = '<?xml version="1.0" encoding="UTF-8"?><sp:response xmlns:sp="urn:sp">%s</sp:response>' % "".join(
        xml_value(k, v) for k, v in content.items())
    return 200, "application/xml", body.encode("utf-8")


def png(width, height, rgb):
    row = b"\x00" + bytes(rgb) * width
    raw = row * height

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def placeholder(path):
    if path in STORE.uploads:
        return (200,) + STORE.uploads[path]
    m = re.search(r"(\d{1,4})x(\d{1,4})", path)
    w, h = (int(m.group(1)), int(m.group(2))) if m else (200, 200)
    w, h = max(1, min(w, 2000)), max(1, min(h, 2000))
    digest = hashlib.md5(path.encode()).digest()
    return 200, "image/png", png(w, h, (80 + digest[0] % 150, 80 + digest[1] % 150, 80 + digest[2] % 150))


# ---------------------------------------------------------------- routing

def json_reply(obj):
    return 200, "application/json", json.dumps(obj).encode("utf-8")


ROUTES = [
    (r"/1/api/search/business\.json", lambda q, f, m: json_reply(business_search(q))),
    (r"/1/api/search/offers\.json", lambda q, f, m: json_reply(business_search(q, offers=True))),
    (r"/1/api/search/ads\.json", lambda q, f, m: json_reply(ads(q))),
    (r"/1/api/search/movies\.json", lambda q, f, m: json_reply(movie_search(q, "movies"))),
    (r"/1/api/search/genre\.json", lambda q, f, m: json_reply(movie_search(q, "movies"))),
    (r"/1/api/search/theaters\.json", lambda q, f, m: json_reply(movie_search(q, "theaters"))),
    (r"/1/api/search/people\.json", lambda q, f, m: json_reply(people_search(q, False))),
    (r"/1/api/search/people/phone\.json", lambda q, f, m: json_reply(people_search(q, True))),
    (r"/1/api/business/detail\.json", lambda q, f, m: json_reply(detail(q))),
    (r"/1/api/business/photos\.json", lambda q, f, m: json_reply(photos(q))),
    (r"/1/api/lottery\.json", lambda q, f, m: json_reply(lottery(q))),
    (r"/1/api/location\.json", lambda q, f, m: json_reply(location(q))),
    (r"/1/api/suggestions\.json", lambda q, f, m: json_reply(suggestions(q))),
    (r"/1/api/suggestions/categories\.xml", lambda q, f, m: category_suggestions(q)),
    (r"/1/api/subcategories\.xml", lambda q, f, m: subcategories(q)),
    (r"/1/api/weather\.xml", lambda q, f, m: weather(q)),
    (r"/1/api/shorten\.xml", lambda q, f, m: shorten(q)),
    (r"/1/api/facebook/login\.json", lambda q, f, m: json_reply(facebook_login(q))),
    (r"/1/api/[^/]+/user/(profile|login|register|forgotPassword|update)\.json", lambda q, f, m: json_reply(account(q, m.group(1)))),
    (r"/1/api/[^/]+/(business|people|review)/all\.json", lambda q, f, m: json_reply(
        favourites(q, m.group(1)))),
    (r"/1/api/[^/]+/(business|people|review)/(add|delete)/([^/]+)\.json", lambda q, f, m: json_reply(
        favourites(q, m.group(1), m.group(2), urllib.parse.unquote(m.group(3))))),
    (r"/msp/user/profile/all\.json", lambda q, f, m: json_reply(social_profile(q))),
    (r"/1/api/reviews/lid/([^/]+)\.json", lambda q, f, m: json_reply(add_review(q, m.group(1)))),
    (r"/1/api/update/lid/([^/]+)\.json", lambda q, f, m: json_reply(improve_listing(q, m.group(1)))),
    (r"/1/api/photos/lid/([^/]+)\.json", lambda q, f, m: json_reply(upload_photo(q, f, m.group(1)))),
    (r"/1/api/photos/([^/]+)/ugc\.json", lambda q, f, m: json_reply(upload_photo(q, f, m.group(1), "o"))),
    (r"/1/api/photos/([^/]+)/([^/]+)/report\.json", lambda q, f, m: json_reply(report_photo(q, m.group(1), m.group(2)))),
    (r"/1/api/feedback\.json", lambda q, f, m: json_reply(feedback(q))),
    (r"/1/api/click\.json", lambda q, f, m: json_reply(click(q))),
    (r"/v2/venues/search", lambda q, f, m: fsq_search(q)),
    (r"/v2/venues/([^/]+)/tips", lambda q, f, m: fsq_tips(q, m.group(1))),
    (r"/v2/multi", lambda q, f, m: fsq_multi(q)),
    (r"/api/v2/locations", lambda q, f, m: json_reply(parking(q))),
    (r"/images/(.+)", lambda q, f, m: placeholder(m.group(1))),
]
ROUTES = [(re.compile("^%s$" % p), h) for p, h in ROUTES]


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def params(self):
        url = urllib.parse.urlsplit(self.path)
        q = dict(urllib.parse.parse_qsl(url.query, keep_blank_values=True))
        files = {}
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            body = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    self.rfile.readline()
                    break
                body += self.rfile.read(size)
                self.rfile.readline()
        else:
            length = int(self.headers.get("Content-Length") or 0)
            body = self.rfile.read(length) if length else b""
        ctype = self.headers.get("Content-Type") or ""
        if body and ctype.startswith("application/x-www-form-urlencoded"):
            q.update(urllib.parse.parse_qsl(body.decode("utf-8", "replace"), keep_blank_values=True))
        elif body and ctype.startswith("multipart/form-data"):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
            for part in msg.iter_parts():
                name = part.get_param("name", header="content-disposition")
                data = part.get_payload(decode=True) or b""
                if part.get_filename():
                    files[name] = (part.get_filename(), data)
                elif name:
                    q[name] = data.decode("utf-8", "replace")
        return url.path, q, files

    def handle_any(self):
        path, q, files = self.params()
        reply = None
        if path.startswith("/s/") and path[3:] in STORE.short:
            self.send_response(301)
            self.send_header("Location", STORE.short[path[3:]])
            self.send_header("Content-Length", "0")
            self.end_headers()
            return
        for pattern, handler in ROUTES:
            m = pattern.match(path)
            if m:
                try:
                    with STORE.lock:
                        reply = handler(q, files, m)
                except Exception:
                    traceback.print_exc()
                    reply = 500, "text/plain", b"internal error"
                break
        if reply is None:
            reply = 404, "application/json", json.dumps({"response": {"error": [{"key": "notfound", "message": "Unknown path " + path}]}}).encode()
        status, ctype, body = reply
        self.send_response(status)
        self.send_header("Content-Type", ctype + ("; charset=utf-8" if not ctype.startswith("image/") else ""))
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    do_GET = do_POST = do_PUT = do_HEAD = handle_any


def main():
    global STORE
    if len(sys.argv) < 2:
        sys.exit(__doc__)
    port = int(sys.argv[1])
    data = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
    STORE = Store(data)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("backend listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
