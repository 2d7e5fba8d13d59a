#!/usr/bin/env python3
"""Stand-in servers for the app's outside services, which can't be had here. One process on 127.0.0.1:

  port 80    api.magazine.example  the magazine's pictures and update package
  port 443   api.magazine.example  the magazine's SOAP service (/MoblieService.asmx), a working
                                   replacement that serves data.json
             api.weibo.com, upload.api.weibo.com, open.t.qq.com
                                   a plain Sina / Tencent Weibo stand-in: sign-in codes and tokens,
                                   posts kept in memory, timeline and user profile
  port 8090  s2s.adwaken.cn        a plain WeiQian ad server stand-in

The app's URLs stay as written; stubs/hosts points the names at this machine. The certificate for
443 is made by certificate.sh in the folder given as the first argument.
/standin/... paths are for the tests: the magazine service's mode (normal, down, fault, garbage),
the posts kept and what the ad beacons received.
"""
import email
import json
import os
import secrets
import ssl
import sys
import threading
import time
import urllib.parse
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, 'data.json'), encoding='utf-8'))
NAMESPACE = 'http://magazine.example/'
SOAP_ENV = 'http://schemas.xmlsoap.org/soap/envelope/'
PICTURE_HOST = 'http://api.magazine.example/pictures/'

lock = threading.Lock()
state = {'magazine_mode': 'normal', 'codes': {}, 'tokens': {}, 'posts': [], 'beacons': []}


class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        pass

    def reply(self, status, body, content_type='application/json; charset=utf-8', headers=None):
        if isinstance(body, (dict, list)):
            body = json.dumps(body, ensure_ascii=False)
        if isinstance(body, str):
            body = body.encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        for name, value in (headers or {}).items():
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(body)

    def body(self):
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def query(self):
        return {k: v[0] for k, v in urllib.parse.parse_qs(urllib.parse.urlsplit(self.path).query).items()}

    def route(self):
        return urllib.parse.urlsplit(self.path).path

    def serve_file(self, folder, name, content_type):
        path = os.path.join(HERE, folder, os.path.basename(name))
        if not os.path.isfile(path):
            return self.reply(404, {'error': 'not found'})
        self.reply(200, open(path, 'rb').read(), content_type)


# ---------------------------------------------------------------- magazine service (port 80)

def article_summary(article):
    return {k: v for k, v in article.items() if k != 'children'}


def find_article(content_id):
    for articles in DATA['magazines'].values():
        for article in articles:
            if str(article['ContentID']) == str(content_id):
                return article
    return None


def child_items(article):
    items = []
    for child in article['children']:
        item = {'ContentID': article['ContentID'], 'ContentType': article['ContentType'],
                'author': article['author'], 'Source': article['Source'],
                'SourceURL': article['SourceURL'], 'Pubtime': article['Pubtime']}
        item.update(child)
        items.append(item)
    return items


def media_items(article):
    """The article's pictures: the children's pictures and the images in their HTML."""
    items, media_id = [], 0
    for child in article['children']:
        urls = [child['Icon']] if article['ContentType'] == 2 else []
        html = child.get('Html', '')
        while '<img src="' in html:
            html = html.split('<img src="', 1)[1]
            urls.append(html.split('"', 1)[0])
        for url in urls:
            media_id += 1
            items.append({'ContentID': article['ContentID'], 'DetailID': child['DetailID'], 'MediaID': media_id,
                          'Desc': child.get('Desc', child['Title']), 'Width': 640, 'Height': 640, 'Icon': url})
    return items


def soap_call(method, params):
    if method == 'GetArticleListByMagazineID':
        articles = sorted(DATA['magazines'].get(params.get('magazineID'), []),
                          key=lambda a: a['ContentID'], reverse=True)
        size = int(params.get('pageSize') or 20)
        start = (int(params.get('pageNum') or 1) - 1) * size
        return [article_summary(a) for a in articles[start:start + size]]
    if method in ('GetChildArticleList', 'GetArticleImageList'):
        article = find_article(params.get('contentID'))
        if article is None:
            return []
        return child_items(article) if method == 'GetChildArticleList' else media_items(article)
    if method == 'GetServerVersion':
        return [DATA['version']]
    raise KeyError(method)


def soap_envelope(inner):
    return ('<?xml version="1.0" encoding="utf-8"?><soap:Envelope xmlns:soap="%s"><soap:Body>%s'
            '</soap:Body></soap:Envelope>' % (SOAP_ENV, inner))


def soap_fault(message):
    return soap_envelope('<soap:Fault><faultcode>soap:Server</faultcode><faultstring>%s</faultstring>'
                         '</soap:Fault>' % escape(message))


def escape(text):
    return text.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;')


class MagazineHandler(Handler):
    def do_GET(self):
        path = self.route()
        if path == '/standin/mode':
            with lock:
                state['magazine_mode'] = self.query().get('magazine', 'normal')
            return self.reply(200, {'magazine_mode': state['magazine_mode']})
        if path.startswith('/pictures/'):
            return self.serve_file('pictures', path, 'image/png')
        if path.startswith('/files/'):
            return self.serve_file('files', path, 'application/vnd.android.package-archive')
        if path.startswith('/source/') or path.startswith('/item/'):
            return self.reply(200, '<html><body><h1>%s</h1></body></html>' % escape(path), 'text/html; charset=utf-8')
        self.reply(404, {'error': 'not found'})

    def soap_post(self):
        """The SOAP service, reached over https only (see WeiboHandler.do_POST)."""
        if self.route() != '/MoblieService.asmx':
            return self.reply(404, {'error': 'not found'})
        body = self.body()
        mode = state['magazine_mode']
        if mode == 'down':
            # as if the server could not be reached: the connection closes without an answer
            self.close_connection = True
            return
        if mode == 'garbage':
            return self.reply(200, '<html><body>维护中', 'text/html; charset=utf-8')
        if mode == 'fault':
            return self.reply(500, soap_fault('Server is under maintenance'), 'text/xml; charset=utf-8')
        try:
            body_element = ET.fromstring(body).find('{%s}Body' % SOAP_ENV)
            call = list(body_element)[0]
            method = call.tag.split('}')[-1]
            params = {child.tag.split('}')[-1]: child.text or '' for child in call}
            items = soap_call(method, params)
        except KeyError as e:
            return self.reply(500, soap_fault('Unknown method %s' % e), 'text/xml; charset=utf-8')
        except Exception as e:
            return self.reply(500, soap_fault('Bad request: %s' % e), 'text/xml; charset=utf-8')
        result = json.dumps({'Items': items}, ensure_ascii=False)
        inner = '<%sResponse xmlns="%s"><%sResult>%s</%sResult></%sResponse>' % (
            method, NAMESPACE, method, escape(result), method, method)
        self.reply(200, soap_envelope(inner), 'text/xml; charset=utf-8')


# ---------------------------------------------------------------- Sina and Tencent Weibo (port 443)

def form_fields(handler, body):
    """Fields of a urlencoded or multipart body, and the multipart files: {name: (filename, bytes)}.
    Of several parts with one name the first counts; a file part needs a type/subtype content type."""
    content_type = handler.headers.get('Content-Type', '')
    if 'multipart/form-data' not in content_type:
        return {k: v[0] for k, v in urllib.parse.parse_qs(body.decode('utf-8')).items()}, {}
    message = email.message_from_bytes(b'Content-Type: ' + content_type.encode() + b'\r\n\r\n' + body)
    fields, files = {}, {}
    for part in message.get_payload():
        name = part.get_param('name', header='content-disposition')
        payload = part.get_payload(decode=True) or b''
        if name in fields or name in files:
            continue
        if part.get_filename():
            if '/' in part.get('Content-Type', ''):
                files[name] = (part.get_filename(), payload)
        else:
            fields[name] = payload.decode('utf-8')
    return fields, files


def status_json(post):
    status = {'id': post['id'], 'created_at': post['created_at'], 'text': post['text'],
              'source': 'standin', 'favorited': False, 'truncated': False,
              'in_reply_to_user_id': '', 'in_reply_to_status_id': '', 'in_reply_to_screen_name': '',
              'comments_count': 0, 'reposts_count': 0, 'user': DATA['weibo_users']['sina']}
    if post['pic'] is not None:
        url = 'https://upload.api.weibo.com/pics/%d.png' % post['id']
        status.update({'original_pic': url, 'bmiddle_pic': url, 'thumbnail_pic': url})
    return status


class WeiboHandler(Handler):
    def issue_code(self, service):
        query = self.query()
        code = secrets.token_hex(8)
        with lock:
            state['codes'][code] = service
        location = query.get('redirect_uri', '') + '?code=' + code
        self.reply(302, '', 'text/html', {'Location': location})

    def take_code(self, service):
        with lock:
            if state['codes'].pop(self.query().get('code', ''), None) != service:
                return None
            token = '%s-%s' % (service, secrets.token_hex(12))
            state['tokens'][token] = service
        return token

    def token_service(self, fields):
        return state['tokens'].get(fields.get('access_token', ''))

    def keep_post(self, service, text, pic):
        with lock:
            post = {'id': len(state['posts']) + 1, 'service': service, 'text': text, 'pic': pic,
                    'created_at': time.strftime('%a %b %d %H:%M:%S +0800 %Y')}
            state['posts'].append(post)
        return post

    def do_GET(self):
        path, query = self.route(), self.query()
        if path in ('/oauth2/authorize', '/cgi-bin/oauth2/authorize'):
            return self.issue_code('sina' if path == '/oauth2/authorize' else 'tencent')
        if path == '/cgi-bin/oauth2/access_token':
            token = self.take_code('tencent')
            if token is None:
                return self.reply(400, 'errorCode=36&errorMsg=invalid code', 'text/plain')
            return self.reply(200, 'access_token=%s&expires_in=604800&refresh_token=r%s&name=%s' % (
                token, token, DATA['weibo_users']['tencent']['name']), 'text/plain')
        if path.startswith('/pics/'):
            post_id = int(os.path.splitext(os.path.basename(path))[0])
            pic = state['posts'][post_id - 1]['pic'] if 0 < post_id <= len(state['posts']) else None
            return self.reply(200, pic, 'image/png') if pic else self.reply(404, {'error': 'not found'})
        if path == '/standin/posts':
            return self.reply(200, [{'service': p['service'], 'text': p['text'], 'pic': p['pic'] is not None}
                                    for p in state['posts']])
        service = self.token_service(query)
        if path == '/2/statuses/friends_timeline.json' and service == 'sina':
            page, count = int(query.get('page') or 1), 20
            posts = [p for p in reversed(state['posts']) if p['service'] == 'sina']
            return self.reply(200, {'statuses': [status_json(p) for p in posts[(page - 1) * count:page * count]],
                                    'total_number': len(posts)})
        if path == '/2/users/show.json' and service == 'sina':
            return self.reply(200, DATA['weibo_users']['sina'])
        if path == '/api/user/info' and service == 'tencent':
            return self.reply(200, {'ret': 0, 'msg': 'ok', 'data': DATA['weibo_users']['tencent']})
        self.reply(401 if path in ('/2/statuses/friends_timeline.json', '/2/users/show.json', '/api/user/info')
                   else 404, {'error': 'invalid_access_token', 'error_code': 21332})

    def do_POST(self):
        if self.headers.get('Host', '').split(':')[0] == 'api.magazine.example':
            return MagazineHandler.soap_post(self)
        path = self.route()
        body = self.body()
        if path == '/oauth2/access_token':
            token = self.take_code('sina')
            if token is None:
                return self.reply(400, {'error': 'invalid_grant', 'error_code': 21325})
            return self.reply(200, {'uid': str(DATA['weibo_users']['sina']['id']), 'access_token': token,
                                    'expires_in': 604800})
        fields, files = form_fields(self, body)
        service = self.token_service(fields)
        posts = {'/2/statuses/update.json': ('sina', 'status', False), '/2/statuses/upload.json': ('sina', 'status', True),
                 '/api/t/add': ('tencent', 'content', False), '/api/t/add_pic': ('tencent', 'content', True)}
        if path not in posts:
            return self.reply(404, {'error': 'not found'})
        owner, text_field, with_pic = posts[path]
        if service != owner:
            return self.reply(401, {'error': 'invalid_access_token', 'error_code': 21332})
        text = fields.get(text_field, '')
        if not text:
            return self.reply(400, {'error': 'content is null', 'error_code': 20008})
        if with_pic and 'pic' not in files:
            return self.reply(400, {'error': 'pic is null', 'error_code': 20009})
        post = self.keep_post(owner, text, files['pic'][1] if with_pic else None)
        if owner == 'sina':
            return self.reply(200, status_json(post))
        self.reply(200, {'ret': 0, 'msg': 'ok', 'data': {'id': str(post['id']), 'time': int(time.time())}})


# ---------------------------------------------------------------- WeiQian ad server (port 8090)

AD_BASE = 'http://s2s.adwaken.cn:8090/wqs2s/'


class AdHandler(Handler):
    def do_GET(self):
        path, query = self.route(), self.query()
        if path == '/wqs2s/getad':
            key = query.get('key', '')
            if not key:
                return self.reply(200, {'ads': []})
            ad = dict(DATA['ads'].get(key, DATA['ads']['text']))
            ad['clickUrl'] = AD_BASE + 'click?key=' + urllib.parse.quote(key)
            ad['beacons'] = [{'type': 'view', 'url': AD_BASE + 'beacon?type=view&key=' + urllib.parse.quote(key)},
                             {'type': 'click', 'url': AD_BASE + 'beacon?type=click&key=' + urllib.parse.quote(key)}]
            return self.reply(200, {'ads': [ad]})
        if path == '/wqs2s/beacon':
            with lock:
                state['beacons'].append(query.get('type', ''))
            return self.reply(200, '', 'text/plain')
        if path == '/wqs2s/img/ad.png':
            return self.serve_file('pictures', 'picture-1.png', 'image/png')
        if path in ('/wqs2s/click', '/wqs2s/page/ad.html'):
            return self.reply(200, '<html><body>春季新品</body></html>', 'text/html; charset=utf-8')
        if path == '/standin/beacons':
            return self.reply(200, {'beacons': state['beacons']})
        self.reply(404, {'error': 'not found'})


def serve(port, handler, context=None):
    server = ThreadingHTTPServer(('127.0.0.1', port), handler)
    if context is not None:
        server.socket = context.wrap_socket(server.socket, server_side=True)
    threading.Thread(target=server.serve_forever, daemon=True).start()


def main():
    cert_dir = sys.argv[1] if len(sys.argv) > 1 else os.path.join('target', 'stubs')
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(cert_dir, 'standin-cert.pem'), os.path.join(cert_dir, 'standin-key.pem'))
    serve(80, MagazineHandler)
    serve(443, WeiboHandler, context)
    serve(8090, AdHandler)
    print('stand-in servers up on 127.0.0.1:80, 443, 8090', flush=True)
    try:
        while True:
            time.sleep(3600)
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
