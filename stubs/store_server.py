#!/usr/bin/python3
"""Stand-in for the store's server (appmarket.example and store-api.example, port 8093).

Answers the app's requests in the wire format of shared/DESIGN.md (a 17-byte header, then a BSON
document) from the catalogue in catalogue.json beside this file, and answers GETs of the icon and
screenshot URLs with placeholder.png. Debian's python3-bson does the BSON encoding.
Run: /usr/bin/python3 stubs/store_server.py [port]
"""
import json
import os
import struct
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

import bson

HERE = os.path.dirname(os.path.abspath(__file__))
BASE = 'http://store-api.example:8093'
PAGE_SIZE = 4
# stx u8, ver u16, cmd u16, seqno u32, len u32, ext u32, big-endian: 17 bytes
HEADER = struct.Struct('>BHHIII')
SUMMARY_KEYS = ('title', 'id', 'price', 'packageName', 'score', 'romsize')
DETAIL_KEYS = ('title', 'id', 'score', 'ver', 'price', 'class_name', 'applicablesystem', 'down_count',
               'language', 'development', 'detail')

with open(os.path.join(HERE, 'catalogue.json'), encoding='utf-8') as f:
    CATALOGUE = json.load(f)
with open(os.path.join(HERE, 'placeholder.png'), 'rb') as f:
    PLACEHOLDER = f.read()


def links(app):
    """The URLs of an app, all on this server."""
    return {'thumb': '%s/img/icon/%s.png' % (BASE, app['id']),
            'officialdownurl': '%s/apk/%s.apk' % (BASE, app['packageName'])}


def summary(app):
    item = {key: app[key] for key in SUMMARY_KEYS}
    item.update(links(app))
    return item


def page(apps, cursor):
    """The apps after the one whose id is the cursor; "0" starts from the first."""
    ids = [app['id'] for app in apps]
    start = 0 if cursor == '0' else ids.index(cursor) + 1 if cursor in ids else len(ids)
    return apps[start:start + PAGE_SIZE]


def list_answer(apps, cursor):
    items = page(apps, cursor)
    item = {'total': str(len(items))}
    for n, app in enumerate(items):
        item[str(n)] = summary(app)
    return {'res': '0', 'item': item}


def detail_answer(app_id):
    app = next((app for app in CATALOGUE['apps'] if app['id'] == app_id), None)
    if app is None:
        return {'res': '1'}
    answer = {'res': '0'}
    answer.update({key: app[key] for key in DETAIL_KEYS})
    answer.update(links(app), file_size=app['romsize'], snapshot_url=','.join(
        '%s/img/shot/%s-%d.png' % (BASE, app['id'], n) for n in range(app['screenshots'])))
    return answer


def version(text):
    return [int(part) for part in text.split('.') if part.isdigit()]


def update_answer(current):
    latest = CATALOGUE['latest']
    if version(latest['version']) > version(current or '0'):
        return {'res': '0', 'hard_update': latest['hard_update'], 'url': latest['url']}
    return {'res': '1'}


def answer(cmd, request):
    cursor = request.get('Id', '0')
    if cmd == 24:
        return detail_answer(cursor)
    if cmd == 32:
        return update_answer(request.get('version'))
    if cmd == 43:
        key = (request.get('SearchKey') or '').lower()
        found = [app for app in CATALOGUE['apps'] if key in app['title'].lower()]
        return list_answer(found, cursor) if found else {'res': '1'}
    return list_answer([app for app in CATALOGUE['apps'] if cmd in app['lists']], cursor)


class Handler(BaseHTTPRequestHandler):

    def reply(self, body, content_type):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        packet = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        if len(packet) < HEADER.size:
            self.send_error(400)
            return
        stx, ver, cmd, seqno, _, ext = HEADER.unpack_from(packet)
        body = bson.encode(answer(cmd, bson.decode(packet[HEADER.size:])))
        header = HEADER.pack(stx, ver, cmd, seqno, HEADER.size + len(body), ext)
        self.reply(header + body, 'application/octet-stream')

    def do_GET(self):
        if self.path.startswith('/img/'):
            self.reply(PLACEHOLDER, 'image/png')
        else:
            self.send_error(404)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8093
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
