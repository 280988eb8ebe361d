/*
 * Stand-in for the native particle library "particleJava" that libparticleJNI binds; the real
 * library is not part of this project. It implements only the native methods that the project's
 * Java code reaches: source ids, tuples, packets, source-id filters, and sockets that carry each
 * packet as one UDP broadcast on this machine's loopback (see loopback.h).
 *
 * A datagram holds, in single bytes unless said otherwise:
 *   flags             ADDRESSED, ASK_ACK and IS_ACK below
 *   source id         8 bytes
 *   destination id    8 bytes, only when ADDRESSED
 *   sequence number
 *   tuples            each: 3 type characters, the data length, the data bytes
 */
#include <jni.h>
#include <poll.h>
#include <stdint.h>
#include <stdio.h>
#include <strings.h>
#include <time.h>
#include "loopback.h"

#define JNI(type, name) JNIEXPORT type JNICALL Java_edu_zendalix_particles_libParticle_libparticleJNI_##name
#define OBJ(type, pointer) ((type *)(intptr_t)(pointer))
#define PTR(object) ((jlong)(intptr_t)(object))
#define MAX_DATAGRAM 65507

/* P_FILTER: the condition type, how it joins the conditions before it, and modes */
enum { FILTER_TYPE_LOCATION = 0x01, FILTER_TYPE_ID = 0x02, FILTER_TYPE_ACL = 0x04,
       FILTER_TYPE_ACL_POSITION = 0x08, FILTER_TYPE_FILTER = 0x10, FILTER_TYPE_MASK = 0x1f,
       FILTER_CONCAT_AND = 0x20, FILTER_CONCAT_OR = 0x40, FILTER_CONCAT_MASK = 0x60,
       FILTER_MODE_WILDCARD = 0x80, FILTER_MODE_NOT = 0x100 };
/* P_SOCKET_OPTIONS */
enum { SOCKET_CLEANFLAG = 0x01, SOCKET_BOUND = 0x02, SOCKET_AUTOACK = 0x04, SOCKET_RECV_ALL = 0x08,
       SOCKET_FRAG = 0x10, SOCKET_LOWFLAG = 0x20, SOCKET_BROADCAST = 0x40, SOCKET_BLOCKING = 0x80,
       SOCKET_FILTER_DUPS = 0x100 };
/* datagram flags */
enum { ADDRESSED = 1, ASK_ACK = 2, IS_ACK = 4 };

typedef struct { unsigned char b[8]; } srcid;
/* pos is the place in the packet a copy was taken from, -1 for a tuple of its own */
typedef struct { char type[4]; int pos; int len; unsigned char data[]; } tuple;
typedef struct { srcid src; int seq; int n; tuple **t; } packet;
typedef struct { int n; int *concat; srcid *id; } filter;
typedef struct datagram { struct datagram *next; int len; unsigned char b[]; } datagram;
/* pending holds datagrams that arrived while sendAcked waited for an acknowledgement */
typedef struct { int fd; struct sockaddr_in to; srcid id; int options, retries; long timeout;
		 datagram *pending; } sock;

static const srcid DEFAULT_ID = { { 1, 0, 0, 0, 127, 0, 0, 1 } };

static jlong fail(JNIEnv *e, const char *cls, const char *msg)
{
	(*e)->ThrowNew(e, (*e)->FindClass(e, cls), msg);
	return 0;
}

static jlong bad_argument(JNIEnv *e, const char *msg)
{
	return fail(e, "java/lang/IllegalArgumentException", msg);
}

JNI(jint, FILTER_1TYPE_1LOCATION_1get)(JNIEnv *e, jclass c) { return FILTER_TYPE_LOCATION; }
JNI(jint, FILTER_1TYPE_1ID_1get)(JNIEnv *e, jclass c) { return FILTER_TYPE_ID; }
JNI(jint, FILTER_1TYPE_1ACL_1get)(JNIEnv *e, jclass c) { return FILTER_TYPE_ACL; }
JNI(jint, FILTER_1TYPE_1ACL_1POSITION_1get)(JNIEnv *e, jclass c) { return FILTER_TYPE_ACL_POSITION; }
JNI(jint, FILTER_1TYPE_1FILTER_1get)(JNIEnv *e, jclass c) { return FILTER_TYPE_FILTER; }
JNI(jint, FILTER_1TYPE_1MASK_1get)(JNIEnv *e, jclass c) { return FILTER_TYPE_MASK; }
JNI(jint, FILTER_1CONCAT_1AND_1get)(JNIEnv *e, jclass c) { return FILTER_CONCAT_AND; }
JNI(jint, FILTER_1CONCAT_1OR_1get)(JNIEnv *e, jclass c) { return FILTER_CONCAT_OR; }
JNI(jint, FILTER_1CONCAT_1MASK_1get)(JNIEnv *e, jclass c) { return FILTER_CONCAT_MASK; }
JNI(jint, FILTER_1MODE_1WILDCARD_1get)(JNIEnv *e, jclass c) { return FILTER_MODE_WILDCARD; }
JNI(jint, FILTER_1MODE_1NOT_1get)(JNIEnv *e, jclass c) { return FILTER_MODE_NOT; }
JNI(jint, SOCKET_1CLEANFLAG_1get)(JNIEnv *e, jclass c) { return SOCKET_CLEANFLAG; }
JNI(jint, SOCKET_1BOUND_1get)(JNIEnv *e, jclass c) { return SOCKET_BOUND; }
JNI(jint, SOCKET_1AUTOACK_1get)(JNIEnv *e, jclass c) { return SOCKET_AUTOACK; }
JNI(jint, SOCKET_1RECV_1ALL_1get)(JNIEnv *e, jclass c) { return SOCKET_RECV_ALL; }
JNI(jint, SOCKET_1FRAG_1get)(JNIEnv *e, jclass c) { return SOCKET_FRAG; }
JNI(jint, SOCKET_1LOWFLAG_1get)(JNIEnv *e, jclass c) { return SOCKET_LOWFLAG; }
JNI(jint, SOCKET_1BROADCAST_1get)(JNIEnv *e, jclass c) { return SOCKET_BROADCAST; }
JNI(jint, SOCKET_1BLOCKING_1get)(JNIEnv *e, jclass c) { return SOCKET_BLOCKING; }
JNI(jint, SOCKET_1FILTER_1DUPS_1get)(JNIEnv *e, jclass c) { return SOCKET_FILTER_DUPS; }

/* ---- source ids: 8 values 0..255, written dotted ---- */

static int parse_id(const char *s, srcid *id)
{
	for (int i = 0; i < 8; i++) {
		int value = 0, digits = 0;
		while (*s >= '0' && *s <= '9' && digits < 4) {
			value = value * 10 + (*s++ - '0');
			digits++;
		}
		if (digits == 0 || digits > 3 || value > 255 || *s != (i < 7 ? '.' : '\0'))
			return 0;
		id->b[i] = value;
		s++;
	}
	return 1;
}

static jlong new_id(const srcid *id)
{
	srcid *copy = malloc(sizeof *copy);
	*copy = *id;
	return PTR(copy);
}

JNI(jlong, new_1ParticleSrcId_1_1SWIG_11)(JNIEnv *e, jclass c, jstring text)
{
	const char *s;
	srcid id;
	int ok;

	if (!text)
		return bad_argument(e, "no source id");
	s = (*e)->GetStringUTFChars(e, text, NULL);
	ok = parse_id(s, &id);
	(*e)->ReleaseStringUTFChars(e, text, s);
	return ok ? new_id(&id) : bad_argument(e, "a source id is 8 dotted values 0..255");
}

JNI(void, delete_1ParticleSrcId)(JNIEnv *e, jclass c, jlong id) { free(OBJ(srcid, id)); }

/* the filter data of a source id is the id itself; ParticleFilter.add copies it */
JNI(jlong, ParticleSrcId_1toFilter)(JNIEnv *e, jclass c, jlong id, jobject o) { return id; }

JNI(jshortArray, ParticleSrcId_1toArray)(JNIEnv *e, jclass c, jlong id, jobject o)
{
	jshort values[8];
	jshortArray array = (*e)->NewShortArray(e, 8);

	for (int i = 0; i < 8; i++)
		values[i] = OBJ(srcid, id)->b[i];
	(*e)->SetShortArrayRegion(e, array, 0, 8, values);
	return array;
}

JNI(jint, ParticleSrcId_1id_1equals)(JNIEnv *e, jclass c, jlong id, jobject o, jlong other, jobject oo)
{
	return other ? memcmp(OBJ(srcid, id), OBJ(srcid, other), sizeof(srcid)) : 1;
}

JNI(jint, ParticleSrcId_1hashCode)(JNIEnv *e, jclass c, jlong id, jobject o)
{
	jint hash = 0;

	for (int i = 0; i < 8; i++)
		hash = hash * 31 + OBJ(srcid, id)->b[i];
	return hash;
}

JNI(jstring, ParticleSrcId_1toString)(JNIEnv *e, jclass c, jlong id, jobject o)
{
	const unsigned char *b = OBJ(srcid, id)->b;
	char text[32];

	snprintf(text, sizeof text, "%d.%d.%d.%d.%d.%d.%d.%d", b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7]);
	return (*e)->NewStringUTF(e, text);
}

/* ---- tuples: a 3-character type and data bytes ---- */

static tuple *new_tuple(JNIEnv *e, jstring type, jshortArray data)
{
	int len = data ? (*e)->GetArrayLength(e, data) : 0;
	const char *s;
	tuple *t;

	if (!type) {
		bad_argument(e, "no tuple type");
		return NULL;
	}
	s = (*e)->GetStringUTFChars(e, type, NULL);
	t = strlen(s) == 3 ? calloc(1, sizeof *t + len) : NULL;
	if (t) {
		jshort *values = data ? (*e)->GetShortArrayElements(e, data, NULL) : NULL;

		memcpy(t->type, s, 3);
		t->pos = -1;
		t->len = len;
		for (int i = 0; i < len; i++)
			t->data[i] = (unsigned char)values[i];
		if (values)
			(*e)->ReleaseShortArrayElements(e, data, values, JNI_ABORT);
	}
	(*e)->ReleaseStringUTFChars(e, type, s);
	if (!t)
		bad_argument(e, "a tuple type has 3 characters");
	return t;
}

static tuple *copy_tuple(const tuple *t, int pos)
{
	tuple *copy = malloc(sizeof *t + t->len);

	memcpy(copy, t, sizeof *t + t->len);
	copy->pos = pos;
	return copy;
}

JNI(jlong, new_1ParticleTuple_1_1SWIG_10)(JNIEnv *e, jclass c, jstring type) { return PTR(new_tuple(e, type, NULL)); }

JNI(jlong, new_1ParticleTuple_1_1SWIG_11)(JNIEnv *e, jclass c, jstring type, jshortArray data)
{
	return PTR(new_tuple(e, type, data));
}

JNI(void, delete_1ParticleTuple)(JNIEnv *e, jclass c, jlong t) { free(OBJ(tuple, t)); }

JNI(jint, ParticleTuple_1length)(JNIEnv *e, jclass c, jlong t, jobject o) { return OBJ(tuple, t)->len; }

/* tuples of one type are equal whatever their data */
JNI(jint, ParticleTuple_1tuple_1equals)(JNIEnv *e, jclass c, jlong t, jobject o, jlong other, jobject oo)
{
	return other ? strcmp(OBJ(tuple, t)->type, OBJ(tuple, other)->type) : 1;
}

JNI(jshort, ParticleTuple_1getAclByte)(JNIEnv *e, jclass c, jlong t, jobject o, jint index)
{
	if (index < 0 || index >= OBJ(tuple, t)->len)
		return bad_argument(e, "index out of range");
	return OBJ(tuple, t)->data[index];
}

JNI(jstring, ParticleTuple_1getAclType)(JNIEnv *e, jclass c, jlong t, jobject o)
{
	return (*e)->NewStringUTF(e, OBJ(tuple, t)->type);
}

JNI(jshortArray, ParticleTuple_1toArray)(JNIEnv *e, jclass c, jlong t, jobject o)
{
	const tuple *tp = OBJ(tuple, t);
	jshortArray array = (*e)->NewShortArray(e, tp->len);
	jshort *values = (*e)->GetShortArrayElements(e, array, NULL);

	for (int i = 0; i < tp->len; i++)
		values[i] = tp->data[i];
	(*e)->ReleaseShortArrayElements(e, array, values, 0);
	return array;
}

/* the data values joined by single spaces */
JNI(jstring, ParticleTuple_1toString)(JNIEnv *e, jclass c, jlong t, jobject o)
{
	const tuple *tp = OBJ(tuple, t);
	char *text = malloc(tp->len * 4 + 1), *end = text;
	jstring s;

	*text = '\0';
	for (int i = 0; i < tp->len; i++)
		end += sprintf(end, i ? " %d" : "%d", tp->data[i]);
	s = (*e)->NewStringUTF(e, text);
	free(text);
	return s;
}

/* ---- packets ---- */

static void append(packet *p, tuple *t)
{
	p->t = realloc(p->t, (p->n + 1) * sizeof *p->t);
	t->pos = -1;
	p->t[p->n++] = t;
}

static void free_packet(packet *p)
{
	for (int i = 0; i < p->n; i++)
		free(p->t[i]);
	free(p->t);
	free(p);
}

JNI(jlong, new_1ParticlePacket)(JNIEnv *e, jclass c) { return PTR(calloc(1, sizeof(packet))); }

JNI(void, delete_1ParticlePacket)(JNIEnv *e, jclass c, jlong p) { free_packet(OBJ(packet, p)); }

JNI(void, ParticlePacket_1aclAdd)(JNIEnv *e, jclass c, jlong p, jobject o, jstring type, jshortArray data, jint mode)
{
	tuple *t = new_tuple(e, type, data);

	if (t)
		append(OBJ(packet, p), t);
}

JNI(void, ParticlePacket_1add)(JNIEnv *e, jclass c, jlong p, jobject o, jlong t, jobject to, jint position)
{
	if (!t)
		bad_argument(e, "no tuple");
	else
		append(OBJ(packet, p), copy_tuple(OBJ(tuple, t), -1));
}

/* the first tuple from place start on whose type is type (any type when type is NULL), as a copy */
static jlong find(const packet *p, int start, const char *type)
{
	for (int i = start; i < p->n; i++)
		if (!type || !strcasecmp(p->t[i]->type, type))
			return PTR(copy_tuple(p->t[i], i));
	return 0;
}

JNI(jlong, ParticlePacket_1firstAcl)(JNIEnv *e, jclass c, jlong p, jobject o) { return find(OBJ(packet, p), 0, NULL); }

JNI(jlong, ParticlePacket_1nextAcl)(JNIEnv *e, jclass c, jlong p, jobject o, jlong t, jobject to)
{
	return t && OBJ(tuple, t)->pos >= 0 ? find(OBJ(packet, p), OBJ(tuple, t)->pos + 1, NULL) : 0;
}

JNI(jlong, ParticlePacket_1findFirstAcl)(JNIEnv *e, jclass c, jlong p, jobject o, jstring type)
{
	const char *s;
	jlong found;

	if (!type)
		return bad_argument(e, "no tuple type");
	s = (*e)->GetStringUTFChars(e, type, NULL);
	found = find(OBJ(packet, p), 0, s);
	(*e)->ReleaseStringUTFChars(e, type, s);
	return found;
}

JNI(jlong, ParticlePacket_1findNextAcl)(JNIEnv *e, jclass c, jlong p, jobject o, jlong t, jobject to)
{
	return t && OBJ(tuple, t)->pos >= 0 ? find(OBJ(packet, p), OBJ(tuple, t)->pos + 1, OBJ(tuple, t)->type) : 0;
}

JNI(void, ParticlePacket_1remove)(JNIEnv *e, jclass c, jlong p, jobject o, jlong t, jobject to)
{
	packet *pk = OBJ(packet, p);
	int pos = t ? OBJ(tuple, t)->pos : -1;

	if (pos < 0 || pos >= pk->n || strcmp(pk->t[pos]->type, OBJ(tuple, t)->type)) {
		bad_argument(e, "the tuple is not in this packet");
		return;
	}
	free(pk->t[pos]);
	memmove(pk->t + pos, pk->t + pos + 1, (pk->n - pos - 1) * sizeof *pk->t);
	pk->n--;
}

JNI(jlong, ParticlePacket_1getSrcId)(JNIEnv *e, jclass c, jlong p, jobject o) { return new_id(&OBJ(packet, p)->src); }

JNI(void, ParticlePacket_1setSrcId)(JNIEnv *e, jclass c, jlong p, jobject o, jlong id, jobject io)
{
	static const srcid zero;

	OBJ(packet, p)->src = id ? *OBJ(srcid, id) : zero;
}

JNI(jshort, ParticlePacket_1getSeq)(JNIEnv *e, jclass c, jlong p, jobject o) { return OBJ(packet, p)->seq; }

JNI(void, ParticlePacket_1setSeq)(JNIEnv *e, jclass c, jlong p, jobject o, jshort seq) { OBJ(packet, p)->seq = seq & 0xff; }

/* packets carry no location, so each gets an empty one, held as its text */
JNI(jlong, ParticlePacket_1getLocation)(JNIEnv *e, jclass c, jlong p, jobject o) { return PTR(calloc(1, 1)); }

JNI(jstring, ParticleLocation_1toString)(JNIEnv *e, jclass c, jlong l, jobject o) { return (*e)->NewStringUTF(e, OBJ(char, l)); }

JNI(void, delete_1ParticleLocation)(JNIEnv *e, jclass c, jlong l) { free(OBJ(char, l)); }

/* ---- filters: source-id conditions, each joined to the ones before by AND or OR ---- */

JNI(jlong, new_1ParticleFilter)(JNIEnv *e, jclass c, jstring text)
{
	if (text && (*e)->GetStringUTFLength(e, text) > 0)
		return bad_argument(e, "only the empty filter \"\" can be given as text");
	return PTR(calloc(1, sizeof(filter)));
}

JNI(void, delete_1ParticleFilter)(JNIEnv *e, jclass c, jlong f)
{
	free(OBJ(filter, f)->concat);
	free(OBJ(filter, f)->id);
	free(OBJ(filter, f));
}

JNI(void, ParticleFilter_1add)(JNIEnv *e, jclass c, jlong fp, jobject o, jint type, jlong data)
{
	filter *f = OBJ(filter, fp);
	int concat = type & FILTER_CONCAT_MASK;

	if ((type & ~FILTER_CONCAT_MASK) != FILTER_TYPE_ID || !data
	    || (concat != FILTER_CONCAT_AND && concat != FILTER_CONCAT_OR)) {
		bad_argument(e, "only source-id conditions joined by AND or OR are known");
		return;
	}
	f->concat = realloc(f->concat, (f->n + 1) * sizeof *f->concat);
	f->id = realloc(f->id, (f->n + 1) * sizeof *f->id);
	f->concat[f->n] = concat;
	f->id[f->n++] = *OBJ(srcid, data);
}

static int passes(const filter *f, const packet *p)
{
	int result = 1;

	for (int i = 0; f && i < f->n; i++) {
		int match = !memcmp(&f->id[i], &p->src, sizeof p->src);
		result = f->concat[i] == FILTER_CONCAT_OR ? result || match : result && match;
	}
	return result;
}

/* ---- sockets ---- */

JNI(jlong, new_1ParticleSocket_1_1SWIG_10)(JNIEnv *e, jclass c, jlong port)
{
	sock *s;

	if (port < 0 || port > 65535)
		return bad_argument(e, "port out of range");
	s = calloc(1, sizeof *s);
	s->fd = open_udp(port, &s->to, 1);
	if (s->fd < 0) {
		free(s);
		return fail(e, "java/lang/UnknownError", "can not open the socket");
	}
	s->id = DEFAULT_ID;
	s->options = SOCKET_BLOCKING;
	s->retries = 3;
	s->timeout = 100;
	return PTR(s);
}

JNI(void, delete_1ParticleSocket)(JNIEnv *e, jclass c, jlong sp)
{
	sock *s = OBJ(sock, sp);

	close(s->fd);
	while (s->pending) {
		datagram *d = s->pending;
		s->pending = d->next;
		free(d);
	}
	free(s);
}

JNI(void, ParticleSocket_1setOptions)(JNIEnv *e, jclass c, jlong s, jobject o, jint options, jint value)
{
	if (value)
		OBJ(sock, s)->options |= options;
	else
		OBJ(sock, s)->options &= ~options;
}

JNI(void, ParticleSocket_1setId)(JNIEnv *e, jclass c, jlong s, jobject o, jlong id, jobject io)
{
	if (id)
		OBJ(sock, s)->id = *OBJ(srcid, id);
}

JNI(jlong, ParticleSocket_1getID)(JNIEnv *e, jclass c, jlong s, jobject o) { return new_id(&OBJ(sock, s)->id); }

JNI(void, ParticleSocket_1setRetry)(JNIEnv *e, jclass c, jlong s, jobject o, jshort retries, jlong timeout)
{
	OBJ(sock, s)->retries = retries < 0 ? 0 : retries;
	OBJ(sock, s)->timeout = timeout < 0 ? 0 : timeout;
}

/* sends a datagram from src; tuples come from p when it is not NULL */
static jlong emit(JNIEnv *e, sock *s, int flags, const srcid *src, const srcid *dst, int seq, const packet *p)
{
	unsigned char *b = malloc(MAX_DATAGRAM);
	int n = 0, sent;

	b[n++] = flags;
	memcpy(b + n, src, 8);
	n += 8;
	if (flags & ADDRESSED) {
		memcpy(b + n, dst, 8);
		n += 8;
	}
	b[n++] = seq;
	for (int i = 0; p && i < p->n; i++) {
		const tuple *t = p->t[i];
		if (t->len > 255 || n + 4 + t->len > MAX_DATAGRAM) {
			free(b);
			return bad_argument(e, "the packet does not fit one datagram");
		}
		memcpy(b + n, t->type, 3);
		b[n + 3] = t->len;
		memcpy(b + n + 4, t->data, t->len);
		n += 4 + t->len;
	}
	sent = sendto(s->fd, b, n, 0, (struct sockaddr *)&s->to, sizeof s->to);
	free(b);
	return sent == n ? 1 : fail(e, "java/lang/UnknownError", "can not send");
}

/* stamps the socket's id as the packet's source and sends it */
static jlong send_packet(JNIEnv *e, sock *s, packet *p, int flags, const srcid *dst)
{
	if (!p || ((flags & ADDRESSED) && !dst))
		return bad_argument(e, "no packet or destination");
	p->src = s->id;
	return emit(e, s, flags, &s->id, dst, p->seq, p);
}

JNI(void, ParticleSocket_1send)(JNIEnv *e, jclass c, jlong s, jobject o, jlong p, jobject po)
{
	send_packet(e, OBJ(sock, s), OBJ(packet, p), 0, NULL);
}

JNI(void, ParticleSocket_1sendAddressed)(JNIEnv *e, jclass c, jlong s, jobject o, jlong p, jobject po, jlong id, jobject io)
{
	send_packet(e, OBJ(sock, s), OBJ(packet, p), ADDRESSED, OBJ(srcid, id));
}

/* reads one datagram, waiting up to wait ms (-1: as long as it takes) */
static datagram *read_datagram(sock *s, int wait)
{
	struct pollfd pfd = { s->fd, POLLIN, 0 };
	datagram *d;
	int n;

	if (poll(&pfd, 1, wait) <= 0)
		return NULL;
	d = malloc(sizeof *d + MAX_DATAGRAM);
	n = recv(s->fd, d->b, MAX_DATAGRAM, MSG_DONTWAIT);
	if (n < 0) {
		free(d);
		return NULL;
	}
	d->len = n;
	d->next = NULL;
	return d;
}

/* the header of a datagram; returns the length of the header, 0 when it is too short */
static int header(const datagram *d, int *flags, srcid *src, srcid *dst, int *seq)
{
	int n = 9;

	if (d->len < 10)
		return 0;
	*flags = d->b[0];
	memcpy(src, d->b + 1, 8);
	if (*flags & ADDRESSED) {
		if (d->len < 18)
			return 0;
		memcpy(dst, d->b + 9, 8);
		n = 17;
	}
	*seq = d->b[n];
	return n + 1;
}

static long now_ms(void)
{
	struct timespec t;

	clock_gettime(CLOCK_MONOTONIC, &t);
	return t.tv_sec * 1000L + t.tv_nsec / 1000000;
}

/* waits on s for the acknowledgement of seq from id; other packets are kept for receiving */
static int await_ack(sock *s, const srcid *id, int seq, long timeout)
{
	long deadline = now_ms() + timeout;
	datagram *d, **tail = &s->pending;

	while (*tail)
		tail = &(*tail)->next;
	for (long left = timeout; left > 0; left = deadline - now_ms()) {
		int flags, got_seq;
		srcid src, dst;

		d = read_datagram(s, left);
		if (!d)
			return 0;
		if (header(d, &flags, &src, &dst, &got_seq) && (flags & IS_ACK)) {
			int match = !memcmp(&src, id, sizeof src) && got_seq == seq;
			free(d);
			if (match)
				return 1;
		} else {
			*tail = d;
			tail = &d->next;
		}
	}
	return 0;
}

JNI(void, ParticleSocket_1sendAcked)(JNIEnv *e, jclass c, jlong sp, jobject o, jlong recv_sock, jobject ro,
				      jlong p, jobject po, jlong id, jobject io)
{
	sock *s = OBJ(sock, sp), *r = recv_sock ? OBJ(sock, recv_sock) : s;

	for (int i = 0; i <= s->retries; i++) {
		if (!send_packet(e, s, OBJ(packet, p), ADDRESSED | ASK_ACK, OBJ(srcid, id)))
			return;
		if (await_ack(r, OBJ(srcid, id), OBJ(packet, p)->seq, s->timeout))
			return;
	}
	fail(e, "java/lang/UnknownError", "no acknowledgement");
}

/* the packet in a datagram, or NULL when the datagram is malformed */
static packet *decode(const datagram *d, int n)
{
	packet *p = calloc(1, sizeof *p);

	while (n < d->len) {
		int len = n + 4 <= d->len ? d->b[n + 3] : d->len;
		tuple *t;

		if (n + 4 + len > d->len) {
			free_packet(p);
			return NULL;
		}
		t = calloc(1, sizeof *t + len);
		memcpy(t->type, d->b + n, 3);
		t->len = len;
		memcpy(t->data, d->b + n + 4, len);
		append(p, t);
		n += 4 + len;
	}
	return p;
}

JNI(jlong, ParticleSocket_1receiveFiltered)(JNIEnv *e, jclass c, jlong sp, jobject o, jlong send_sock, jobject so,
					     jlong fp, jobject fo)
{
	sock *s = OBJ(sock, sp);
	datagram *d;

	for (;;) {
		int flags, seq, n, to_me;
		srcid src, dst;
		packet *p;

		if (s->pending) {
			d = s->pending;
			s->pending = d->next;
		} else if (!(d = read_datagram(s, s->options & SOCKET_BLOCKING ? -1 : 0)))
			return 0;
		n = header(d, &flags, &src, &dst, &seq);
		p = n && !(flags & IS_ACK) ? decode(d, n) : NULL;
		free(d);
		if (!p)
			continue;
		to_me = (flags & ADDRESSED) && !memcmp(&dst, &s->id, sizeof dst);
		if (to_me && (flags & ASK_ACK) && send_sock)
			emit(e, OBJ(sock, send_sock), ADDRESSED | IS_ACK, &s->id, &src, seq, NULL);
		p->src = src;
		p->seq = seq;
		if (((flags & ADDRESSED) && !to_me && !(s->options & SOCKET_RECV_ALL)) || !passes(OBJ(filter, fp), p)) {
			free_packet(p);
			continue;
		}
		return PTR(p);
	}
}
