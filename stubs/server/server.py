#!/usr/bin/env python3
# Stands in for the app's own API server (its real one can't be had), for the upload service the
# app's token points at, for the speech-recognition helper paths and for the outside speech service
# (api.iflyrec.com). Python 3 standard library only.
#   python3 stubs/server/server.py --port 8765 [--state-dir DIR] [--maintenance] [--min-version X.Y.Z]
#       [--tls-port 443]
# Binds 127.0.0.1 only. State lives in memory; with --state-dir it is also kept in DIR/state.json.
# SMS codes are printed to the log instead of being sent. WeChat/QQ/Weibo sign-in is a plain stand-in;
# checkout always answers unpaid.
# The speech service is a plain stand-in: nothing is recognised. iflyrec/signature signs the upload
# with this server's own key; the upload (/v2/upload, also served over TLS on --tls-port with
# standin-tls.pem for api.iflyrec.com, which the test JVM reaches through the hosts file beside this
# file) is answered with a lattice of placeholder words spread over the uploaded audio's length.
# Envelope: every answer is {"code": 0, "msg": "", "data": ...}; errors carry a non-zero code
# (8401 bad session, 8403 cancelled account, 1060 signed in elsewhere, 5000 version too old,
# 5004 maintenance, ...). The test-only /_admin/state path shows and sets the state.
import argparse, base64, hashlib, hmac, json, os, random, re, struct, threading, time, uuid, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs, urlencode
from email.parser import BytesParser
from email import policy

HERE = os.path.dirname(os.path.abspath(__file__))
CONTENT = json.load(open(os.path.join(HERE, "data", "content.json"), encoding="utf-8"))
LOCK = threading.RLock()


class ApiError(Exception):
    def __init__(self, code, msg=None, status=200):
        super().__init__(code)
        self.code, self.msg, self.status = code, msg or CONTENT["error_messages"].get(str(code), "error"), status


def log(*a):
    print(time.strftime("%H:%M:%S"), *a, flush=True)


def now_iso():
    return time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime())


class State:
    def __init__(self, folder):
        self.file = os.path.join(folder, "state.json") if folder else None
        self.d = {"users": {}, "sessions": {}, "sms": {}, "videos": {}, "likes": {}, "plays": [], "reports": [],
                  "feedback": [], "notices": [], "unlocks": [], "uploads": {}, "orders": {}, "installs": [],
                  "stats": {"make": {}, "feed": {}, "track": {}}, "tts": {}, "asr": {}, "maintenance": False,
                  "min_version": "", "next_user_no": 10001}
        if self.file and os.path.exists(self.file):
            self.d.update(json.load(open(self.file, encoding="utf-8")))

    def save(self):
        if self.file:
            os.makedirs(os.path.dirname(self.file), exist_ok=True)
            tmp = self.file + ".tmp"
            with open(tmp, "w", encoding="utf-8") as f:
                json.dump(self.d, f, ensure_ascii=False)
            os.replace(tmp, self.file)


# ---------- placeholder media ----------
def color_of(name):
    h = hashlib.md5(name.encode()).digest()
    return h[0], h[1], h[2]


def png(name, w=16, h=16):
    r, g, b = color_of(name)
    raw = b"".join(b"\x00" + bytes((r, g, b)) * w for _ in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)) + \
        chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")


def wav(seconds=1.0, rate=8000):
    n = int(seconds * rate)
    data = b"\x00\x00" * n
    return b"RIFF" + struct.pack("<I", 36 + len(data)) + b"WAVEfmt " + struct.pack("<IHHIIHH", 16, 1, 1, rate, rate * 2, 2, 16) + \
        b"data" + struct.pack("<I", len(data)) + data


def mp4():
    box = lambda t, d: struct.pack(">I", 8 + len(d)) + t + d
    mvhd = box(b"mvhd", b"\x00" * 4 + struct.pack(">IIII", 0, 0, 1000, 1000) + struct.pack(">IH", 0x10000, 0x100) +
               b"\x00" * 10 + struct.pack(">9I", 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000) + b"\x00" * 24 + struct.pack(">I", 1))
    return box(b"ftyp", b"isom" + struct.pack(">I", 512) + b"isomiso2mp41") + box(b"moov", mvhd)


MEDIA = {"png": ("image/png", png), "wav": ("audio/wav", lambda n: wav()), "mp4": ("video/mp4", lambda n: mp4()),
         "ttf": ("font/ttf", lambda n: b"\x00\x01\x00\x00" + b"\x00" * 8)}


# ---------- speech service (plain stand-in) ----------
SIGN_KEY = os.urandom(32)  # this server's own key for the upload signatures it hands out


def sign(param):
    return base64.b64encode(hmac.new(SIGN_KEY, param.encode("utf-8"), hashlib.sha1).digest()).decode()


def audio_ms(blob):
    # length of an uploaded WAV (data size / byte rate) or MP4/M4A (mvhd duration / timescale); 0 if unknown
    if blob[:4] == b"RIFF" and blob[8:12] == b"WAVE":
        pos, rate, size = 12, 0, 0
        while pos + 8 <= len(blob):
            kind, n = blob[pos:pos + 4], struct.unpack("<I", blob[pos + 4:pos + 8])[0]
            if kind == b"fmt ":
                rate = struct.unpack("<I", blob[pos + 16:pos + 20])[0]
            elif kind == b"data":
                size = min(n, len(blob) - pos - 8)
            pos += 8 + n + (n & 1)
        return size * 1000 // rate if rate else 0
    pos = 0
    while pos + 8 <= len(blob):
        n, kind = struct.unpack(">I", blob[pos:pos + 4])[0], blob[pos + 4:pos + 8]
        if kind == b"moov":
            return audio_ms(blob[pos + 8:pos + n])
        if kind == b"mvhd":
            v = blob[pos + 8]
            scale, dur = struct.unpack(">IQ", blob[pos + 28:pos + 40]) if v == 1 else struct.unpack(">II", blob[pos + 20:pos + 28])
            return dur * 1000 // scale if scale else 0
        if n < 8:
            break
        pos += n
    return 0


def placeholder_lattice(ms, sentence_ms=2000, words=("占位", "文字")):
    # one sentence per 2 s of audio, its words 500 ms each (lattice times: sentences in ms, words in 10 ms)
    lattice = []
    for bg in range(0, ms - 499, sentence_ms):
        ed = min(bg + sentence_ms, ms)
        ws = [{"wb": (t - bg) // 10, "we": (min(t + 500, ed) - bg) // 10, "cw": [{"w": words[i % len(words)]}]}
              for i, t in enumerate(range(bg, ed - 499, 500))]
        lattice.append({"json_1best": {"st": {"bg": str(bg), "ed": str(ed), "rt": [{"ws": ws}]}}})
    return lattice


# ---------- helpers ----------
def fill(obj, base):
    if isinstance(obj, str):
        return obj.replace("{base}", base)
    if isinstance(obj, list):
        return [fill(x, base) for x in obj]
    if isinstance(obj, dict):
        return {k: fill(v, base) for k, v in obj.items()}
    return obj


def page_of(items, p):
    page = max(1, int(p.get("page") or 1))
    size = max(1, int(p.get("pagesize") or 20))
    return {"results": items[(page - 1) * size: page * size], "page": page, "pagesize": size, "total": len(items)}


def sid_page_of(items, p):
    start = int(p.get("sid") or 0) if str(p.get("sid") or "0").isdigit() else 0
    size = max(1, int(p.get("pagesize") or 20))
    end = start + size
    return {"sid": str(end) if end < len(items) else "", "results": items[start:end]}


def version_tuple(v):
    return tuple(int(x) for x in re.findall(r"\d+", v or ""))


class Server:
    def __init__(self, state):
        self.st = state
        self.d = state.d

    # ----- users -----
    def public_user(self, u, with_token=False):
        keys = ("id", "username", "avatar", "name", "isVip", "sign", "birth", "region", "mobilePhoneNumber", "identified",
                "userNo", "isNewbie", "plays", "gender", "service", "account")
        out = {k: u.get(k) for k in keys}
        if with_token:
            out["sessionToken"] = u["sessionToken"]
        return out

    def new_user(self, **fields):
        uid = "u" + uuid.uuid4().hex[:12]
        no = self.d["next_user_no"]
        self.d["next_user_no"] = no + 1
        u = {"id": uid, "username": fields.get("mobilePhoneNumber") or uid, "avatar": "", "name": "用户%d" % no, "isVip": "0",
             "sign": "", "birth": "", "region": "", "mobilePhoneNumber": "", "identified": False, "userNo": no, "isNewbie": True,
             "plays": 0, "gender": 0, "password": "", "email": "", "sns": [], "config": {"individuation": 1}, "disabled": False,
             "service": {"vipExpired": 1, "vipPassDate": "", "isVipWillPassed": "0"},
             "account": {"coin": 0, "diamond": 0, "frozenCoin": 0, "no": no, "presentDiamond": 0, "totalDiamond": 0},
             "sessionToken": "", "createdAt": now_iso()}
        u.update(fields)
        self.d["users"][uid] = u
        self.notice(uid, "欢迎使用，这是你的第一条消息")
        return u

    def sign_in(self, u):
        # A new sign-in replaces the user's earlier sessions: they answer 1060 from now on.
        for tok, s in self.d["sessions"].items():
            if s["userId"] == u["id"] and s["state"] == "active":
                s["state"] = "replaced"
        tok = uuid.uuid4().hex
        self.d["sessions"][tok] = {"userId": u["id"], "state": "active", "createdAt": now_iso()}
        u["sessionToken"] = tok
        return self.public_user(u, True)

    def user_by_mobile(self, mobile):
        return next((u for u in self.d["users"].values() if u["mobilePhoneNumber"] == mobile and not u["disabled"]), None)

    def send_sms(self, mobile, purpose):
        if not mobile:
            raise ApiError(1004)
        code = "%06d" % random.randint(0, 999999)
        self.d["sms"][purpose + ":" + mobile] = {"code": code, "time": time.time()}
        log("SMS to %s (%s): %s" % (mobile, purpose, code))

    def check_sms(self, mobile, code, purpose, consume=True):
        rec = self.d["sms"].get(purpose + ":" + mobile)
        if not rec or rec["code"] != code or time.time() - rec["time"] > 600:
            raise ApiError(1001)
        if consume:
            del self.d["sms"][purpose + ":" + mobile]

    def notice(self, uid, message, extra=None, from_user=None):
        self.d["notices"].append({"id": uuid.uuid4().hex[:12], "userId": uid, "message": message, "createdAt": now_iso(),
                                  "extra": extra, "fromUser": from_user or {}})

    # ----- videos -----
    def all_videos(self):
        vs = [dict(v, owner=None) for v in CONTENT["videos"]]
        for v in vs:
            over = self.d["videos"].get(v["id"])
            if over:
                v.update(over)
        shipped = {v["id"] for v in vs}
        vs += [dict(v) for k, v in self.d["videos"].items() if k not in shipped]
        return [v for v in vs if not v.get("deleted")]

    def video_out(self, v, viewer):
        out = {k: v for k, v in v.items() if k not in ("feeds", "deleted", "owner")}
        out["isLike"] = 1 if viewer and self.d["likes"].get(v["id"] + ":" + viewer["id"]) else 0
        out["likes"] = v.get("likes", 0) + sum(1 for k, on in self.d["likes"].items() if on and k.startswith(v["id"] + ":"))
        owner = self.d["users"].get(v.get("userId"))
        out["user"] = self.public_user(owner) if owner else {"id": v.get("userId", ""), "name": "示例作者"}
        out["shareUrl"] = "{base}/pages/video/" + v["id"]  # this server's own page for the video
        return fill(out, self.base)

    def video(self, vid):
        v = next((v for v in self.all_videos() if v["id"] == vid), None)
        if not v:
            raise ApiError(4040, status=404)
        return v

    def patch_video(self, vid, **kv):
        self.d["videos"].setdefault(vid, {}).update(kv)
        if "id" not in self.d["videos"][vid]:
            self.d["videos"][vid]["id"] = vid

    # ----- dispatch -----
    def handle(self, method, path, p, headers, base):
        self.base = base
        token = headers.get("X-SELNELIO-SESSION-TOKEN", "") or ""
        user = None
        if self.d["maintenance"]:
            raise ApiError(5004)
        mv = self.d["min_version"] or CONTENT["config"].get("min_version_support")
        sdk = headers.get("X-SELNELIO-SDK-VERSION", "") or ""
        if mv and sdk and version_tuple(sdk.split("_")[-1]) < version_tuple(mv):
            raise ApiError(5000)
        sign_in = path in SIGN_IN_PATHS or (path == "user/sns" and method == "GET")
        if token and not sign_in:  # a stale session must not block signing in again
            s = self.d["sessions"].get(token)
            if not s:
                raise ApiError(8401)
            if s["state"] == "replaced":
                raise ApiError(1060)
            if s["state"] == "ended":
                raise ApiError(8401)
            user = self.d["users"].get(s["userId"])
            if not user or user["disabled"] or s["state"] != "active":
                raise ApiError(8403)

        def need_user():
            if not user:
                raise ApiError(8401)
            return user

        seg = path.split("/")
        C = lambda key: fill(CONTENT[key], base)
        M, P = method, path

        # --- app config, ads, goods, install, home, tasks, stats ---
        if P == "ping":
            return {"date": time.strftime("%Y-%m-%d %H:%M:%S"), "maintenance": self.d["maintenance"]}
        if P == "app/config/zishuo-server":
            return C("config")
        if P == "configs/restrict_act":
            return C("restrict")
        if P == "ad/all":
            return [a for a in C("ads") if not p.get("type") or a["type"] == p.get("type")]
        if P == "goods/services":
            return [g for g in C("goods") if str(g["isNative"]) == str(p.get("isNative", g["isNative"]))]
        if P == "install":
            self.d["installs"].append(dict(p, time=now_iso()))
            return {}
        if P == "feedback" and M == "POST":
            self.d["feedback"].append(dict(p, userId=user["id"] if user else "", time=now_iso()))
            if user:
                self.notice(user["id"], "感谢你的反馈，我们已收到")
            return {}
        if P == "home/index":
            out = []
            for tab in C("index"):
                vs = [self.video_out(v, user) for v in self.all_videos() if tab["feed"] in v.get("feeds", [])]
                out.append({k: tab[k] for k in ("type", "name", "tab", "icon")} | {"data": vs})
            return out
        if seg[0] == "track" and len(seg) == 2:
            counts = self.d["stats"]["track"].setdefault(user["id"] if user else "", {})
            if M == "POST":
                counts[seg[1]] = counts.get(seg[1], 0) + 1
            tasks = [dict(t, times=t["times"] - counts.get(t["confirmTrackKey"], 0)) for t in C("tasks") if t["event"] == seg[1]]
            return {"tasks": [t for t in tasks if t["times"] > 0]}
        if P == "stats/feed":
            for kind in ("plays", "shares"):
                for vid, n in (p.get(kind) or {}).items():
                    v = next((v for v in self.all_videos() if v["id"] == vid), None)
                    if v:
                        self.patch_video(vid, **{kind: v.get(kind, 0) + int(n)})
                        if kind == "plays":
                            self.d["plays"].append({"videoId": vid, "userId": user["id"] if user else "", "time": int(time.time() * 1000)})
            return {}
        if P == "stats/make":
            for kind, ids in p.items():
                for i in (ids if isinstance(ids, list) else [ids]):
                    box = self.d["stats"]["make"].setdefault(kind, {})
                    box[str(i)] = box.get(str(i), 0) + 1
            return "ok"
        if P == "" and M == "POST":  # ReportHttpClient posts to the API's base path
            self.d["reports"].append({"type": p.get("type"), "id": p.get("id"), "userId": user["id"] if user else "", "time": now_iso()})
            return {}

        # --- users ---
        if seg[0] == "user":
            return self.user_paths(M, seg[1:], p, user, need_user)
        if P == "users/cancellation" and M == "PUT":
            u = need_user()
            u["disabled"] = True
            for s in self.d["sessions"].values():
                if s["userId"] == u["id"]:
                    s["state"] = "cancelled"
            return {}

        # --- checkout, unlock, files ---
        if seg[0] == "checkout":
            if P == "checkout/notification/charge_succeed":
                o = self.d["orders"].get(p.get("orderNo"))
                if not o:
                    raise ApiError(4040)
                return {}  # the stand-in payment never confirms: the order stays unpaid
            u = need_user()
            goods = next((g for g in C("goods") if g["id"] == p.get("type") or g["asin"] == p.get("type")), None)
            no = "O%d%04d" % (int(time.time()), random.randint(0, 9999))
            o = {"no": len(self.d["orders"]) + 1, "userId": u["id"], "asin": goods["asin"] if goods else "", "orderNo": no,
                 "goodsId": goods["id"] if goods else "", "inviteCode": p.get("inviteCode", ""), "price": goods["price"] if goods else p.get("coinPrice", "0"),
                 "amount": 1, "coinAmount": 0, "charge": json.dumps({"id": "ch_" + no, "order_no": no, "channel": p.get("channel", "")}), "paymentStatus": 0, "paymentMethod": 0, "status": 0,
                 "type": p.get("type", ""), "channel": p.get("channel", ""), "action": seg[1] if len(seg) > 1 else "",
                 "createdAt": now_iso(), "paidAt": "", "refundStatus": 0, "refundAt": "", "isFreeForMe": "0"}
            self.d["orders"][no] = o
            return o
        if P == "materials/unlock":
            u = need_user()
            rec = {"userId": u["id"], "type": p.get("type"), "refId": p.get("refId"), "time": now_iso()}
            self.d["unlocks"].append(rec)
            return {}
        if seg[0] == "files" and len(seg) == 3 and seg[2] == "token":
            u = need_user()
            tok = uuid.uuid4().hex
            self.d["uploads"][tok] = {"userId": u["id"], "type": seg[1], "storage": p.get("storage", ""), "files": []}
            return {"token": tok, "url": base + "/files/", "uploadUrl": base + "/upload", "storage": p.get("storage", ""), "type": seg[1]}
        if P == "assets/img/check":
            return {"key": p.get("key"), "result": "pass"}

        # --- videos and feeds ---
        if seg[0] == "feeds":
            if seg[1:2] == ["info"]:
                return self.video_out(self.video(seg[2]), user)
            vs = [v for v in self.all_videos() if seg[1] in v.get("feeds", []) and not int(v.get("isPrivate", 0))]
            return page_of([self.video_out(v, user) for v in vs], p)
        if P == "users/video" and M == "POST":
            u = need_user()
            vid = "uv" + uuid.uuid4().hex[:10]
            v = {"id": vid, "userId": u["id"], "title": p.get("title", ""), "brief": p.get("brief", ""), "videoUrl": p.get("videoUrl", ""),
                 "imageUrl": p.get("imageUrl", ""), "duration": int(p.get("duration") or 0), "height": int(p.get("height") or 0),
                 "width": int(p.get("width") or 0), "md5": p.get("md5", ""), "assets": p.get("assets") or {}, "isPrivate": int(p.get("isPrivate") or 0),
                 "audioRecord": p.get("audioRecord", ""), "text": p.get("text", ""), "type": "video", "origin": "user", "plays": 0, "likes": 0,
                 "shares": 0, "comments": 0, "reads": 0, "reviewResult": 1, "status": 1, "createdAt": now_iso(), "feeds": ["timeline"]}
            self.d["videos"][vid] = v
            self.notice(u["id"], "你的视频《%s》已发布" % v["title"], {"videoId": vid})
            return self.video_out(v, u)
        if seg[0] == "users" and len(seg) == 3 and seg[2] == "videos":
            owner = seg[1]
            vs = [v for v in self.all_videos() if v.get("userId") == owner and (not int(v.get("isPrivate", 0)) or (user and user["id"] == owner))]
            vs.sort(key=lambda v: v.get("createdAt", ""), reverse=True)
            return page_of([self.video_out(v, user) for v in vs], p)
        if P == "videos/like" and M == "PUT":
            u = need_user()
            for vid, on in p.items():
                self.video(vid)
                self.d["likes"][vid + ":" + u["id"]] = bool(int(on))
            return {}
        if seg[0] in ("videos", "video") and len(seg) >= 2:
            v = self.video(seg[1])
            rest = seg[2:]
            if not rest and M == "DELETE":
                u = need_user()
                if v.get("userId") != u["id"]:
                    raise ApiError(4030, status=403)
                self.patch_video(v["id"], deleted=True)
                return {}
            if not rest and M == "PUT":
                u = need_user()
                if v.get("userId") != u["id"]:
                    raise ApiError(4030, status=403)
                self.patch_video(v["id"], isPrivate=int(p.get("isPrivate") or 0))
                return {}
            if rest == ["plays"]:
                plays = [x for x in self.d["plays"] if x["videoId"] == v["id"] and x["userId"]]
                items = []
                for x in sorted(plays, key=lambda x: -x["time"]):
                    pu = self.d["users"].get(x["userId"])
                    if pu:
                        items.append({"_id": pu["id"], "avatar": pu["avatar"], "name": pu["name"], "userNo": pu["userNo"], "playTime": x["time"]})
                pg = page_of(items, p)
                return {"timestamp": int(time.time() * 1000), "list": pg["results"]}
            if rest == ["poster"]:
                return {"url": "%s/media/poster/%s.png" % (base, v["id"])}
            if rest == ["like"]:
                u = need_user()
                on = str(p.get("like", "1")) == "1"
                self.d["likes"][v["id"] + ":" + u["id"]] = on
                if on and v.get("userId") in self.d["users"] and v["userId"] != u["id"]:
                    self.notice(v["userId"], "%s 赞了你的视频" % u["name"], {"videoId": v["id"]}, self.public_user(u))
                return {}
            if rest == ["report"]:
                self.d["reports"].append({"type": p.get("type"), "id": v["id"], "userId": user["id"] if user else "", "time": now_iso()})
                return {}

        # --- content lists ---
        if P == "styles":
            return [s for s in C("styles") if not p.get("animation") or s["animation"] == p.get("animation")]
        if P == "styles/aggregation":
            out = {}
            for s in C("styles"):
                out.setdefault(s["animation"], []).append(s)
            return [{"type": k, "data": v} for k, v in out.items()]
        if seg[:2] == ["styles", "info"]:
            s = next((s for s in C("styles") if s["id"] == seg[2]), None)
            if not s:
                raise ApiError(4040, status=404)
            return s
        if P == "voices":
            return C("voices")
        if P == "music/categories":
            return C("music_categories")
        if P == "musics":
            return page_of([m for m in C("musics") if p.get("categoryId") in (None, "", "intro") or m["categoryId"] == p.get("categoryId")], p)
        if P == "search/musics":
            kw = (p.get("keyword") or "").strip().lower()
            return sid_page_of([m for m in C("musics") if kw and (kw in m["name"].lower() or kw in m["artist"].lower())], p)
        if P == "texture/categories":
            return C("texture_categories")
        unlocked = {(x["type"], x["refId"]) for x in self.d["unlocks"] if user and x["userId"] == user["id"]}
        mark = lambda kind, items: [dict(t, isUnlock=1 if (kind, t["id"]) in unlocked else 0) for t in items]
        if seg[:2] == ["category", "textures"] and len(seg) == 3:
            return page_of(mark("texture", [t for t in C("textures") if seg[2] == "intro" or t["categoryId"] == seg[2]]), p)
        if P == "categories/sticker":
            return C("sticker_categories")
        if seg[:2] == ["categories", "sticker"] and len(seg) == 3:
            return page_of(mark("sticker", [t for t in C("stickers") if seg[2] == "intro" or t["categoryId"] == seg[2]]), p)
        if P == "categories/templet_text":
            return C("templet_categories")
        if seg[:2] == ["categories", "templet_text"] and len(seg) == 3:
            return page_of([t for t in C("templets") if seg[2] == "intro" or t["categoryId"] == seg[2]], p)
        if P == "templets/text":
            return [{"id": t["id"], "text": t["text"]} for t in page_of(C("templets"), p)["results"]]
        if seg[:2] == ["templets", "text"] and len(seg) == 3:
            t = next((t for t in C("templets") if t["id"] == seg[2]), None)
            if not t:
                raise ApiError(4040, status=404)
            return t
        if P == "categories/fonts/intro":
            return page_of(C("fonts"), p)
        if P == "categories/cv/intro":
            return page_of(C("cv"), p)
        if seg[0] == "tts" and len(seg) == 2:
            if M == "POST":
                if not any(c["id"] == seg[1] for c in CONTENT["cv"]):
                    raise ApiError(4040, status=404)
                tid = uuid.uuid4().hex[:16]
                self.d["tts"][tid] = {"taskId": tid, "voice": seg[1], "text": p.get("text", ""), "speed": p.get("speed"),
                                      "codec": p.get("codec"), "status": "processing", "url": ""}
                return {"taskId": tid, "status": "processing", "url": ""}
            t = self.d["tts"].get(seg[1])
            if not t:
                raise ApiError(4040, status=404)
            t["status"], t["url"] = "success", "%s/media/tts/%s.wav" % (base, t["taskId"])
            return {"taskId": t["taskId"], "status": t["status"], "url": t["url"]}
        if seg[0] == "material" and len(seg) == 2:
            m = CONTENT["materials"].get(seg[1])
            if m is None:
                raise ApiError(4040, status=404)
            return fill(m, base)

        # --- speech recognition: the upload to the speech service is signed here (HMAC of paramStr
        # with this server's key); the result is the lattice the service made of that upload.
        if P == "iflyrec/signature":
            uid = uuid.uuid4().hex
            self.d["asr"][uid] = {"fileName": p.get("fileName"), "duration": p.get("duration")}
            param = urlencode({"uuid": uid, "fileName": p.get("fileName") or "", "fileSize": p.get("fileSize") or "0",
                               "duration": p.get("duration") or "0", "language": p.get("language") or "cn",
                               "dateTime": time.strftime("%Y%m%d%H%M%S"), "signatureRandom": uuid.uuid4().hex[:16]})
            return {"uuid": uid, "signature": sign(param), "paramStr": param, "delayTime": 1, "loopTime": 1}
        if P == "iflyrec/result":
            order = self.d["asr"].get(p.get("uuid") or "")
            if order is None:
                raise ApiError(4040, "no such recognition", 404)
            if "lattice" not in order:
                return {"loop": 1}
            return {"loop": 0, "lattice": order["lattice"]}
        if P == "app/nlp/cut":
            return re.findall(r"[A-Za-z0-9]+|[\u4e00-\u9fff]|[^\sA-Za-z0-9\u4e00-\u9fff]", p.get("content") or "")
        raise ApiError(4040, "no such path: " + path, 404)

    def user_paths(self, M, seg, p, user, need_user):
        mobile = p.get("mobilePhoneNumber", "")
        S = "/".join(seg)
        if S == "send_login_sms":
            self.send_sms(mobile, "login")
            return {}
        if S == "login_with_sms":
            self.check_sms(mobile, p.get("smsCode"), "login")
            u = self.user_by_mobile(mobile) or self.new_user(mobilePhoneNumber=mobile, identified=True)
            return self.sign_in(u)
        if S in ("send_verify_sms", "send_identify_sms", "send_reset_password_sms"):
            self.send_sms(mobile, S)
            return {}
        if S == "sms/verify":
            self.check_sms(mobile, p.get("smsCode"), "send_verify_sms", consume=False)
            return {}
        if S == "verify_sms":
            self.check_sms(mobile, p.get("smsCode"), "send_verify_sms")
            if self.user_by_mobile(mobile):
                raise ApiError(1003)
            return self.sign_in(self.new_user(mobilePhoneNumber=mobile, password=p.get("password", ""), identified=True))
        if S == "login":
            u = self.user_by_mobile(mobile)
            if not u or not u["password"] or u["password"] != p.get("password"):
                raise ApiError(1002)
            return self.sign_in(u)
        if S == "login_with_email":
            u = next((u for u in self.d["users"].values() if u["email"] and u["email"] == p.get("email") and not u["disabled"]), None)
            if not u or u["password"] != p.get("password"):
                raise ApiError(1002)
            return self.sign_in(u)
        if S == "identify_sms":  # the identity check marks the signed-in user identified (ActUserIdentify reads "identified")
            self.check_sms(mobile, p.get("smsCode"), "send_identify_sms")
            if user:
                user["identified"] = True
            return {"identified": True}
        if S == "verify_reset_password_sms":
            self.check_sms(mobile, p.get("smsCode"), "send_reset_password_sms", consume=False)
            return {}
        if S == "reset_password":
            self.check_sms(mobile, p.get("smsCode"), "send_reset_password_sms")
            u = self.user_by_mobile(mobile)
            if not u:
                raise ApiError(4040)
            u["password"] = p.get("password", "")
            return self.sign_in(u)
        # WeChat/QQ/Weibo: plain stand-ins, the given open id (or code) names the account
        if (S == "sns" and M == "GET") or S == "login/sns":
            key = (p.get("platformName", ""), p.get("openId") or p.get("code") or "")
            u = next((u for u in self.d["users"].values() if not u["disabled"] and any((b["platformName"], b["openid"]) == key for b in u["sns"])), None)
            if not u:
                u = self.new_user(name=p.get("name") or "用户", avatar=p.get("avatar") or "", gender=int(p.get("gender") or 0))
                u["sns"].append(self.binding(u, key, p, True))
            return self.sign_in(u)
        if S == "logout":
            if user:
                for tok, s in self.d["sessions"].items():
                    if tok == user["sessionToken"]:
                        s["state"] = "ended"
            return {}
        if S == "info" or (len(seg) == 1 and M == "GET" and seg[0] not in ("account", "config", "mobile", "send_check_owner_sms", "verify_sms_check_owner", "send_change_mobile_sms", "verify_sms_bind_new_mobile", "verify_password", "password")):
            u = need_user() if S == "info" else self.d["users"].get(seg[0])
            if not u:
                raise ApiError(4040, status=404)
            return self.public_user(u)
        if len(seg) == 2 and seg[1] == "messages":
            u = need_user()
            if seg[0] != u["id"]:
                raise ApiError(4030, status=403)
            ns = [n for n in reversed(self.d["notices"]) if n["userId"] == u["id"]]
            return sid_page_of([{k: n[k] for k in ("id", "message", "createdAt", "extra", "fromUser")} for n in ns], p)
        u = need_user()
        if S == "" and M == "PUT":
            for k in ("name", "avatar", "sign", "birth", "region"):
                if k in p:
                    u[k] = p[k]
            if "gender" in p:
                u["gender"] = int(p["gender"])
            u["isNewbie"] = False
            return self.public_user(u, True)
        if S == "account":  # the bound phone is listed as a binding of its own (ActBindInfo shows it from there)
            phone = [self.binding(u, ("mobilePhoneNumber", u["mobilePhoneNumber"]), {"name": u["mobilePhoneNumber"]}, True)] if u["mobilePhoneNumber"] else []
            return phone + [{k: b[k] for k in ("userId", "platformName", "openid", "name", "address", "birth", "gender", "isMainAccount")} for b in u["sns"]]
        if S in ("sns", "bind/sns") and M == "POST":
            key = (p.get("platformName", ""), p.get("openId") or p.get("code") or "")
            if any((b["platformName"], b["openid"]) == key for x in self.d["users"].values() for b in x["sns"]):
                raise ApiError(1003, "该账号已被绑定")
            b = self.binding(u, key, p, False)
            u["sns"].append(b)
            return {k: b[k] for k in ("userId", "platformName", "openid", "name", "address", "birth", "gender", "isMainAccount")}
        if S == "sns" and M == "DELETE":
            u["sns"] = [b for b in u["sns"] if b["platformName"] != p.get("platformName")]
            return {}
        if S == "mobile":
            self.check_sms(mobile, p.get("smsCode"), "send_verify_sms")
            other = self.user_by_mobile(mobile)
            if other and other is not u:
                raise ApiError(1003)
            u["mobilePhoneNumber"], u["identified"] = mobile, True
            return mobile
        if S == "send_check_owner_sms":
            self.send_sms(u["mobilePhoneNumber"], "owner")
            return {}
        if S == "verify_sms_check_owner":
            self.check_sms(u["mobilePhoneNumber"], p.get("smsCode"), "owner")
            u["ownerChecked"] = time.time()
            return {}
        if S == "send_change_mobile_sms":
            if self.user_by_mobile(mobile):
                raise ApiError(1003)
            self.send_sms(mobile, "change")
            return {}
        if S == "verify_sms_bind_new_mobile":
            self.check_sms(mobile, p.get("smsCode"), "change")
            u["mobilePhoneNumber"], u["username"] = mobile, mobile
            return self.public_user(u, True)
        if S == "verify_password":
            if not u["password"] or u["password"] != p.get("password"):
                raise ApiError(1002)
            return {}
        if S == "password":
            if u["password"] and u["password"] != p.get("oldPassword"):
                raise ApiError(1002)
            u["password"] = p.get("newPassword", "")
            return {}
        if S == "config":
            if M == "PUT":
                u["config"]["individuation"] = int(p.get("individuation") or 0)
            return u["config"]
        raise ApiError(4040, "no such path: user/" + S, 404)

    @staticmethod
    def binding(u, key, p, main):
        return {"userId": u["id"], "platformName": key[0], "openid": key[1], "name": p.get("name") or "", "address": p.get("address") or "",
                "birth": "", "gender": int(p.get("gender") or 0), "isMainAccount": main}


SIGN_IN_PATHS = {"ping", "app/config/zishuo-server", "configs/restrict_act", "user/send_login_sms", "user/login_with_sms",
                 "user/login", "user/login_with_email", "user/login/sns", "user/send_verify_sms", "user/sms/verify",
                 "user/verify_sms", "user/send_reset_password_sms", "user/verify_reset_password_sms", "user/reset_password"}
VERSION_SEG = re.compile(r"^v?\d+(\.\d+)*$")


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "StandInServer/1.0"

    def log_message(self, fmt, *args):
        log(self.address_string(), fmt % args)

    def send(self, status, body, ctype="application/json; charset=utf-8"):
        if isinstance(body, (dict, list)):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def params(self, url):
        p = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        n = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(n) if n else b""
        if len(raw) < n:
            raise ConnectionAbortedError("the client left mid-request")
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            while True:  # a streamed body (e.g. the speech upload) comes in chunks
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if not size:
                    self.rfile.readline()
                    break
                raw += self.rfile.read(size)
                self.rfile.readline()
        ctype = self.headers.get("Content-Type", "")
        files = {}
        if raw and "json" in ctype:
            body = json.loads(raw.decode("utf-8") or "null")
            if isinstance(body, dict):
                p.update(body)
        elif raw and "multipart/form-data" in ctype:
            msg = BytesParser(policy=policy.HTTP).parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + raw)
            for part in msg.iter_parts():
                k, blob = part.get_param("name", header="content-disposition"), part.get_payload(decode=True) or b""
                if part.get_filename() is not None:
                    files[k] = (part.get_filename(), blob)
                else:
                    p[k] = blob.decode("utf-8")
        elif raw and "urlencoded" in ctype or (raw and not ctype):
            p.update({k: v[-1] for k, v in parse_qs(raw.decode("utf-8"), keep_blank_values=True).items()})
        elif raw:
            files["file"] = ("", raw)
        return p, files

    def do_any(self):
        url = urlsplit(self.path)
        base = "http://" + (self.headers.get("Host") or "%s:%d" % self.server.server_address)
        srv = self.server.api
        try:
            p, files = self.params(url)
        except ConnectionAbortedError:
            return  # a cancelled upload: nothing of it is kept
        except Exception as e:
            return self.send(400, {"code": 1004, "msg": "bad request: %s" % e, "data": None})
        parts = [s for s in url.path.split("/") if s]
        if parts and parts[0] == "media" and len(parts) == 3:
            ext = parts[2].rsplit(".", 1)[-1]
            if ext in MEDIA:
                return self.send(200, MEDIA[ext][1](parts[2]), MEDIA[ext][0])
        if parts and parts[0] == "pages":
            return self.send(200, ("<html><body><h3>%s</h3></body></html>" % parts[-1]).encode(), "text/html; charset=utf-8")
        with LOCK:
            if parts and parts[0] == "files" and len(parts) >= 2 and self.command == "GET":
                key = "/".join(parts[1:])
                for up in srv.d["uploads"].values():
                    for f in up["files"]:
                        if f["key"] == key:
                            return self.send(200, open(f["path"], "rb").read(), "application/octet-stream")
                return self.send(404, {"code": 4040, "msg": "no such file", "data": None})
            if parts and parts[0] == "upload":
                return self.upload(srv, parts, p, files, base)
            if parts[:1] == ["v2"] and parts[1:] in (["upload"], ["getResult"]):
                return self.send(200, self.transcribe(srv, parts[1], p, files))
            if parts[:1] == ["_admin"]:
                if self.command != "GET":
                    srv.d.update({k: v for k, v in p.items() if k in ("maintenance", "min_version")})
                    for no in (p.get("paidOrders") or []):
                        srv.d["orders"][no]["paymentStatus"] = 1
                    srv.st.save()
                return self.send(200, {"code": 0, "msg": "", "data": srv.d})
            while parts and VERSION_SEG.match(parts[0]):
                parts = parts[1:]
            try:
                data = srv.handle(self.command, "/".join(parts), p, self.headers, base)
                srv.st.save()
                return self.send(200, {"code": 0, "msg": "", "data": data})
            except ApiError as e:
                srv.st.save()
                log("error", e.code, e.msg, self.command, url.path)
                return self.send(e.status, {"code": e.code, "msg": e.msg, "data": None})
            except (ValueError, KeyError, TypeError) as e:
                return self.send(400, {"code": 1004, "msg": "bad parameter: %s" % e, "data": None})

    def upload(self, srv, parts, p, files, base):
        # Form upload: token, key and file fields (or a raw body to /upload/<key>?token=...).
        tok = p.get("token") or self.headers.get("Authorization", "").replace("UpToken ", "")
        up = srv.d["uploads"].get(tok)
        if not up:
            return self.send(401, {"code": 8401, "msg": "bad upload token", "error": "bad token", "data": None})
        name, blob = files.get("file", ("", b""))
        key = p.get("key") or "/".join(parts[1:]) or name or uuid.uuid4().hex
        folder = os.path.join(self.server.upload_dir, tok)
        os.makedirs(folder, exist_ok=True)
        path = os.path.join(folder, hashlib.md5(key.encode()).hexdigest())
        with open(path, "wb") as f:
            f.write(blob)
        up["files"].append({"key": key, "path": path, "size": len(blob), "md5": hashlib.md5(blob).hexdigest()})
        srv.st.save()
        return self.send(200, {"key": key, "hash": hashlib.md5(blob).hexdigest(), "url": base + "/files/" + key})

    def transcribe(self, srv, step, p, files):
        # The speech service's REST form (upload, then getResult by order id), a plain stand-in:
        # speech is not recognised; an upload signed by iflyrec/signature gets a lattice of
        # placeholder words over the uploaded audio's length.
        if step == "upload":
            order, oid = srv.d["asr"].get(p.get("uuid") or ""), uuid.uuid4().hex
            if not p.get("uuid"):  # the SDK's own REST form (AsrFile) signs with its own key: an order of its own
                order = srv.d["asr"].setdefault(oid, {"fileName": p.get("fileName")})
            elif order is None or not hmac.compare_digest(self.headers.get("signature") or "", sign(urlsplit(self.path).query)):
                return {"code": "26601", "descInfo": "bad signature", "content": None}
            blob = b"".join(blob for _, blob in files.values())
            order.update({"orderId": oid, "size": len(blob), "lattice": placeholder_lattice(audio_ms(blob))})
            srv.st.save()
            return {"code": "000000", "descInfo": "success", "content": {"orderId": order["orderId"]}}
        order = next((o for o in srv.d["asr"].values() if p.get("orderId") and o.get("orderId") == p.get("orderId")), None)
        if order is None:
            return {"code": "26600", "descInfo": "no such order", "content": None}
        return {"code": "000000", "descInfo": "success", "content": {"orderId": p["orderId"],
                "orderResult": json.dumps({"lattice": order["lattice"]}, ensure_ascii=False)}}

    do_GET = do_POST = do_PUT = do_DELETE = do_HEAD = do_any


def serve_tls(httpd, port):
    # The same server over TLS with the certificate the test JVM trusts; another run holding the port is waited for.
    import ssl
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(HERE, "standin-tls.pem"), os.path.join(HERE, "standin-tls.key"))
    deadline = time.time() + 300
    while True:
        try:
            tls = ThreadingHTTPServer(("127.0.0.1", port), Handler)
            break
        except OSError:
            if time.time() > deadline:
                raise
            time.sleep(0.2)
    tls.daemon_threads = True
    tls.api, tls.upload_dir = httpd.api, httpd.upload_dir
    tls.socket = ctx.wrap_socket(tls.socket, server_side=True)
    log("listening on https://127.0.0.1:%d" % tls.server_address[1])
    tls.serve_forever()


def main():
    ap = argparse.ArgumentParser(description="Stand-in API server for the app (127.0.0.1 only)")
    ap.add_argument("--port", type=int, default=8765)
    ap.add_argument("--state-dir", default="", help="keep the state in DIR/state.json (default: memory only)")
    ap.add_argument("--maintenance", action="store_true", help="answer every API call with 5004")
    ap.add_argument("--min-version", default="", help="app versions below this get 5000")
    ap.add_argument("--tls-port", type=int, default=0,
                    help="also serve over TLS on this port (443: the speech service, api.iflyrec.com); waits while it is taken")
    a = ap.parse_args()
    state = State(a.state_dir)
    if a.maintenance:
        state.d["maintenance"] = True
    if a.min_version:
        state.d["min_version"] = a.min_version
    httpd = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    httpd.daemon_threads = True
    httpd.api = Server(state)
    httpd.upload_dir = os.path.join(a.state_dir, "uploads") if a.state_dir else os.path.join(
        __import__("tempfile").mkdtemp(prefix="standin-uploads-"))
    log("listening on http://127.0.0.1:%d" % httpd.server_address[1])
    if a.tls_port:
        threading.Thread(target=serve_tls, args=(httpd, a.tls_port), daemon=True).start()
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
